package com.ixrevo.Utils;

/**
 * JSON格式化
 * 
 */
public class JsonFormatter {
	/**
	 * 格式化输出字符串．
	 * 
	 * @param text
	 *            : 需要进行格式化的字符串．
	 * @return 返回格式化结束后的字符串．
	 */
	public static String prettyPrint(String text) {
		if (text == null)
			return "";
		StringBuffer prettyJSONBuffer = new StringBuffer();
		int indentLevel = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			/** 换行后补上当前层级的缩进 **/
			if (indentLevel > 0 && '\n' == prettyJSONBuffer.charAt(prettyJSONBuffer.length() - 1)) {
				prettyJSONBuffer.append(JsonFormatter.tabs(indentLevel));
			}

			switch (c) {

			case '{':
			case '[':
				/** 真时处理成{\n **/
				prettyJSONBuffer.append(c + "\n");
				indentLevel++;
				break;

			case ',':
				/** 真时处理为,\n **/
				prettyJSONBuffer.append(c + "\n");
				break;

			case '}':
			case ']':
				/** 真时处理为\n}/] **/
				prettyJSONBuffer.append("\n");
				// Unbalanced closers can drive the level below zero; tabs then returns an empty
				// string.
				indentLevel--;
				prettyJSONBuffer.append(JsonFormatter.tabs(indentLevel));
				prettyJSONBuffer.append(c);
				break;

			default:
				prettyJSONBuffer.append(c);
				break;

			}
		}

		return prettyJSONBuffer.toString();
	}

	/**
	 * 生成缩进用的制表符
	 * 
	 * @param tableStr
	 *            : 缩进层数
	 * @return 由对应个数制表符组成的字符串
	 */
	private static String tabs(int tableStr) {
		// Zero or a negative count gives an empty string.
		StringBuffer formulaBuf = new StringBuffer();
		for (int i = 0; i < tableStr; i++) {
			formulaBuf.append("\t");
		}
		return formulaBuf.toString();
	}

	/***
	 *  还原字符串中的 Unicode 转义序列及 \t、\r、\n、\f 转义
	 * @param s
	 * @return
	 */
	public static String unescape(String s) {
		if (s == null) {
			return "";
		}
		int sz = s.length();
		StringBuffer newString = new StringBuffer(sz);
		// i is advanced inside the body: after a backslash it skips the escape letter and, for u,
		// four more characters.
		for (int i = 0; i < sz;) {
			char ch = s.charAt(i++);
			if (ch != '\\') {
				try {
					newString.append(ch);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ch = s.charAt(i++);
				if (ch == 'u') {
					int value = 0;
					for (int k = 0; k < 4; k++) {
						ch = s.charAt(i++);
						switch (ch) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9': {
							value = (value << 4) + ch - '0';
							break;
						}
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F': {
							value = (value << 4) + 10 + ch - 'A';
							break;
						}
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f': {
							value = (value << 4) + 10 + ch - 'a';
							break;
						}
						// Any non-hex character within the four digits aborts the whole call.
						default: {
							throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
						}
						}
					}
					newString.append((char) value);
				} else {
					// Escapes other than these keep the character and drop the backslash, so \"
					// becomes ".
					if (ch == 't') {
						ch = '\t';
					} else if (ch == 'r') {
						ch = '\r';
					} else if (ch == 'n') {
						ch = '\n';
					} else if (ch == 'f') {
						ch = '\f';
					}
					newString.append(ch);
				}
			}
		}
		return newString.toString();
	}

	/**
	 * Unescaping first turns escaped newlines and tabs into real characters before indentation is
	 * applied; null input gives "".
	 */
	public static String formatJson(String jsonStr) {
		jsonStr = unescape(jsonStr);
		return prettyPrint(jsonStr);
	}

}
