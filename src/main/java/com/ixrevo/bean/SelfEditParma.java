/*
 * Holds the parameters passed between a custom editing control and the JS layer for one block, and
 * converts them to and from JSON. parseParme parses a string and passes the object to parseParam.
 * parseParam reads block_id, block_type, sub_block_type and permission from the top level, the
 * edit area from an "edit_area" object, and every other attribute from a nested "params" object.
 * objToJson writes the same layout back. Both parsers return null on empty input or any parse
 * failure. isUpdatePic, localUrl, action, operationAction and isSharp have no JSON key and live
 * only in memory.
 */
package com.ixrevo.bean;

import com.landenix.framework.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: 自定义控件和JS底层之间参数通信Bean
 */
public class SelfEditParma implements Serializable {
	/**
	 * Operation codes 0 to 6; operationAction starts at OperationNone.
	 */
	public static final int OperationNone = 0;

	//修改文字内容
	public static final int MODIFYCONTENT = 1;

	//修改文字样式
	public static final int MODIFYSTYLE = 2;

	//编辑模式--移动对象
	public static final int OperationMOVE = 3;

	//编辑模式--缩放
	public static final int OperationSCALE = 4;

	public static final int OperationROTATE = 5;

	public static final int OperationSingleEdgeScale = 6;

	/**
	 * Block type codes compared with block_type. They overlap the operation codes numerically
	 * (Text and MODIFYCONTENT are both 1), so a value's meaning depends on which field holds it.
	 */
	public static final int Text = 1;

	public static final int Pic = 2;

	public static final int video = 3;

	public static final int music = 4;

	public static final int audio = 5;

	public static final int TITLE = 6;

	public static final int SUB_TITLE = 7;

	public static final int Frame_image = 8;

	public static final int DEFAULT_TEXT = 9;

	public static final int ACCESSORY = 10;

	public static final int COLOR_STICKERS = 15;

	/**
	 * isPicture counts LOMO_CARD as a picture, along with Pic and Frame_image.
	 */
	public static final int LOMO_CARD = 12;

	/**
	 * 字体
	 */
	public static final int Font_Typeface_Fun = 0;

	/**
	 * 颜色
	 */
	public static final int Font_Color_Fun = 1;

	/**
	 * 字号
	 */
	public static final int Font_Size_Fun = 2;

	/**
	 * 对齐
	 */
	public static final int Align_Fun = 3;

	/**
	 * 照片裁剪
	 */
	public static final int Crop_Fun = 4;

	/**
	 * 照片翻转
	 */
	public static final int Transposition_Fun = 5;


	/**
	 * 照片交换
	 */
	public static final int Exchange_Pic_Fun = 6;

	/**
	 * section的子元素类型
	 */
	public static class SubBlockType {
		/**
		 * 段落文字块
		 */
		public static final int MUTI_LINE_TEXT = 17;
	}
	
	/* json-data参数的各种属性 */
	@JSParamField
	public String block_id;
	/**
	 * Read with optInt, so it is 0 when the key is missing, which matches none of the type
	 * constants.
	 */
	@JSParamField
	public int block_type;
	@JSParamField
	public int sub_block_type;
	/**
	 * width, height, top and left come from "params". optDouble without a fallback gives NaN for a
	 * missing key, so these can be NaN after parsing.
	 */
	@JSParamField
	public float width;
	@JSParamField
	public float height;
	@JSParamField
	public float top;
	@JSParamField
	public float left;
	
	/**
	 * The edit_area_* values come from the top-level "edit_area" object and stay 0 when that
	 * object is absent.
	 */
	@JSParamField
	public float edit_area_left;
	@JSParamField
	public float edit_area_top;
	@JSParamField
	public float edit_area_width;
	@JSParamField
	public float edit_area_height;
	
	/**
	 * The inner* values are kept as the strings read, or "" when the key is missing.
	 */
	@JSParamField
	public String innerWidth;
	@JSParamField
	public String innerHeight;
	@JSParamField
	public String innerLeft;
	@JSParamField
	public String innerTop;

	// 最小裁剪尺寸
	@JSParamField
	public double min_crop_width;
	/**
	 * The crop limits become -1 when "params" lacks the key and stay 0 when "params" itself is
	 * absent. objToJson does not write them, so a round trip through JSON brings them back as -1.
	 */
	@JSParamField
	public double min_crop_height;
	// 最大裁剪尺寸
	@JSParamField
	public double max_crop_width;
	@JSParamField
	public double max_crop_height;
	
	@JSParamField
	public String text;
	@JSParamField
	public String fontSize;
	@JSParamField
	public String fontFamily;
	@JSParamField
	public String color;
	@JSParamField
	public String textAlign;
	@JSParamField
	public String url;
	/**
	 * After parseParam this is always a whole number of degrees, because the parsed angle is
	 * reduced modulo 360 and cast to int.
	 */
	@JSParamField
	public float rotate;//角度
	@JSParamField
	public int index;
	@JSParamField
	public int childCount;

	/**
	 * Read from the top level, not from "params".
	 */
	@JSParamField
	public int permission;


	/**
	 * Both lengths are read with optInt from "params" and are 0 when missing.
	 */
	@JSParamField
	public long max_len;
	@JSParamField
	public long min_len;

	/**
	 * Neither parseParam nor objToJson reads or writes isUpdatePic, localUrl or action.
	 */
	public boolean isUpdatePic;
	public String localUrl;
	public int action;

	/* 原始参数 */
	public String currentParams;
	
	@JSParamField
	public String key;

	@JSParamField
    public String thumb_url;
    @JSParamField
	public String qrcode;

    /**
     * 姓名
     */
    @JSParamField
	public String name;
    /**
     * 作者
     */
    @JSParamField
	public String author;
    @JSParamField
	public String duration;
	@JSParamField
	public String letterSpacing;
	@JSParamField
    public String lineHeight;

	/**
	 * 原始宽,文字/图片
	 */
	@JSParamField
	public String origin_width;
	@JSParamField
	public String origin_height;
	/**
	 * The *_string pair is stored separately from origin_width and origin_height. Both pairs are
	 * read and written as strings.
	 */
	@JSParamField
	public String origin_width_string;
	@JSParamField
	public String origin_height_string;
	@JSParamField
	public String source_url;
	@JSParamField
	public String img_url;

	/**
	 * Starts true and is never set from or written to JSON by this class.
	 */
	public boolean isSharp = true;

	/**
	 * 贴纸id
	 */
	@JSParamField
	public String sticker_id;

	@JSParamField
	public String timestamp;

	/**
	 * optBoolean gives false when the key is missing.
	 */
	public boolean isTemp;

	/**
	 * Starts at 0 and is read with optInt, so a missing key also gives 0.
	 */
	public int follow_cover_color = 0;

	/**
	 * True only for block types Frame_image, Pic and LOMO_CARD. For example, block_type 8 gives
	 * true and 1 (Text) gives false.
	 */
	public boolean isPicture(){
		if (Frame_image == block_type || Pic == block_type || LOMO_CARD == block_type){
			return true;
		}
		return false;
	}

	/**
	 * Memory-only state: the JSON methods neither read nor write it.
	 */
	public int operationAction = SelfEditParma.OperationNone;

	/**
	 * json字符串转换为bean
	 * @param jsonObj
	 * @return
	 */
	public static SelfEditParma parseParam(JSONObject jsonObj){
		// A null input skips all parsing and returns null.
		if (jsonObj != null){
			try {
				
				SelfEditParma param = new SelfEditParma();
				// Keeps the full incoming JSON text, including keys that have no field here.
				param.currentParams = jsonObj.toString();
				// May be null. In that case only the top-level fields and the edit area are
				// filled, and everything else keeps its field default.
				JSONObject data = jsonObj.optJSONObject("params");

				// optString returns "" for a missing key, so block_id is never null after parsing.
				param.block_id = jsonObj.optString("block_id")+"";
				param.block_type =jsonObj.optInt("block_type");
				param.sub_block_type = jsonObj.optInt("sub_block_type");
				param.permission = jsonObj.optInt("permission");
				
				JSONObject edit_area = jsonObj.optJSONObject("edit_area");
				if (edit_area != null) {
					param.edit_area_width = (float)edit_area.optDouble("width");
					param.edit_area_height = (float)edit_area.optDouble("height");
					param.edit_area_top = (float)edit_area.optDouble("top");
					param.edit_area_left = (float)edit_area.optDouble("left");
				}
				
				if (data != null) {
					
					param.innerWidth = data.optString("innerWidth");
					param.innerHeight = data.optString("innerHeight");
					param.innerLeft = data.optString("innerLeft");
					param.innerTop = data.optString("innerTop");
					
					param.width = (float)data.optDouble("width");
					param.height = (float)data.optDouble("height");

					// -1 marks an unset crop limit.
					param.min_crop_width = data.optDouble("min_crop_width", -1);
					param.min_crop_height = data.optDouble("min_crop_height", -1);
					param.max_crop_width = data.optDouble("max_crop_width", -1);
					param.max_crop_height = data.optDouble("max_crop_height", -1);
					
					param.top = (float)data.optDouble("top");
					param.left = (float)data.optDouble("left");
					
					param.text = data.optString("text");
					param.fontFamily = data.optString("fontFamily");
					param.fontSize = data.optString("fontSize");
					param.color = data.optString("color");
					param.textAlign = data.optString("textAlign");
					param.url = data.optString("url");
					param.duration = data.optString("duration");
					param.author = data.optString("author");
					param.name = data.optString("name");
					param.qrcode = data.optString("qrcode");
					param.thumb_url = data.optString("thumb_url");

					param.key = data.optString("key");
					param.lineHeight = data.optString("lineHeight");
					param.letterSpacing = data.optString("letterSpacing");

					param.origin_width = data.optString("origin_width");
					param.origin_height = data.optString("origin_height");
					param.origin_width_string = data.optString("origin_width_string");
					param.origin_height_string = data.optString("origin_height_string");
					param.source_url = data.optString("source_url");
					param.img_url = data.optString("img_url");
					param.sticker_id = data.optString("sticker_id");
					param.timestamp = data.optString("timestamp");
					param.isTemp = data.optBoolean("isTemp");

					// The fallback 0 covers a missing key, and the NaN check keeps a NaN value
					// from surviving the modulo. Example: 370.5 % 360 is 10.5, and the cast to int
					// gives 10. A value of -30 stays -30, because Java's % keeps the sign of the
					// dividend.
					float rotate = (float) data.optDouble("rotate",0);
					if (Float.isNaN(rotate)){
						rotate = 0;
					}
					param.rotate = (int)(rotate%360);
					param.index = data.optInt("index");
					param.childCount = data.optInt("childCount");
					// optInt results are widened into the long fields.
					param.max_len = data.optInt("max_len");
					param.min_len = data.optInt("min_len");
					param.follow_cover_color = data.optInt("follow_cover_color");
				}
				return param;
			} catch (Exception e) {
				// Any runtime error while filling the fields is only printed, and the method then
				// returns null.
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 将json字符串转换为需要Bean
	 * @param json
	 * @return
	 */
	public static SelfEditParma parseParme(String json){
		// StringUtils.isEmpty rejects empty input before parsing. Malformed JSON is caught and
		// also gives null.
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				return parseParam(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * 将Bean转换为json字符串
	 * @param json
	 * @return
	 */
	public static String objToJson(SelfEditParma json){
		
		// Builds the three-part layout that parseParam reads: top-level ids, a "params" object and
		// an "edit_area" object.
		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject();
				JSONObject data = new JSONObject();
				JSONObject edit_area = new JSONObject();
				
				jsonObj.put("block_id", json.block_id);
				jsonObj.put("block_type", json.block_type);
				jsonObj.put("sub_block_type", json.sub_block_type);
				jsonObj.put("permission", json.permission);
				
				data.put("innerWidth", json.innerWidth);
				data.put("innerTop", json.innerTop);
				data.put("innerLeft", json.innerLeft);
				data.put("innerHeight", json.innerHeight);
				data.put("width", json.width);
				data.put("height", json.height);
				data.put("top", json.top);
				data.put("text", json.text);
				data.put("fontFamily", json.fontFamily);
				data.put("left", json.left);
				data.put("fontSize", json.fontSize);
				data.put("color", json.color);
				data.put("textAlign", json.textAlign);
				data.put("url", json.url);
				// rotate is written as a float, for example 10.0, which parseParam's optDouble
				// reads back unchanged.
				data.put("rotate", json.rotate);
				data.put("index", json.index);
				data.put("childCount", json.childCount);

				data.put("max_len", json.max_len);
				data.put("min_len", json.min_len);
				data.put("duration", json.duration);
				data.put("author", json.author);
				data.put("name", json.name);
				data.put("qrcode", json.qrcode);
				data.put("thumb_url", json.thumb_url);
				data.put("key", json.key);
				data.put("lineHeight", json.lineHeight);
				data.put("letterSpacing", json.letterSpacing);

				data.put("origin_width", json.origin_width);
				data.put("origin_height", json.origin_height);
				data.put("origin_width_string", json.origin_width_string);
				data.put("origin_height_string", json.origin_height_string);
				data.put("source_url", json.source_url);
				data.put("img_url", json.img_url);
				data.put("sticker_id", json.sticker_id);
				data.put("timestamp", json.timestamp);
				data.put("isTemp", json.isTemp);
				data.put("follow_cover_color", json.follow_cover_color);

				edit_area.put("left", json.edit_area_left);
				edit_area.put("top", json.edit_area_top);
				edit_area.put("width", json.edit_area_width);
				edit_area.put("height", json.edit_area_height);
				
				jsonObj.put("params", data);
				jsonObj.put("edit_area", edit_area);
				
				// Also overwrites the bean's currentParams, so anyone holding this bean sees the
				// new text.
				json.currentParams = jsonObj.toString();
				return json.currentParams;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	@Override
	public String toString() {
		// Debug text covering most fields. origin_width_string, origin_height_string, img_url,
		// sticker_id, timestamp, isTemp and isSharp are not included.
		return "SelfEditParma{" +
				"block_id='" + block_id + '\'' +
				", block_type=" + block_type +
				", sub_block_type=" + sub_block_type +
				", width=" + width +
				", height=" + height +
				", top=" + top +
				", left=" + left +
				", edit_area_width=" + edit_area_width +
				", edit_area_height=" + edit_area_height +
				", edit_area_top=" + edit_area_top +
				", edit_area_left=" + edit_area_left +
				", innerWidth='" + innerWidth + '\'' +
				", innerHeight='" + innerHeight + '\'' +
				", innerTop='" + innerTop + '\'' +
				", innerLeft='" + innerLeft + '\'' +
				", min_crop_width=" + min_crop_width +
				", min_crop_height=" + min_crop_height +
				", max_crop_width=" + max_crop_width +
				", max_crop_height=" + max_crop_height +
				", text='" + text + '\'' +
				", fontSize=" + fontSize +
				", fontFamily='" + fontFamily + '\'' +
				", color='" + color + '\'' +
				", textAlign='" + textAlign + '\'' +
				", url='" + url + '\'' +
				", rotate=" + rotate +
				", index=" + index +
				", childCount=" + childCount +
				", permission=" + permission +
				", max_len=" + max_len +
				", min_len=" + min_len +
				", isUpdatePic=" + isUpdatePic +
				", localUrl='" + localUrl + '\'' +
				", action=" + action +
				", currentParams='" + currentParams + '\'' +
				", key='" + key + '\'' +
				", thumb_url='" + thumb_url + '\'' +
				", qrcode='" + qrcode + '\'' +
				", name='" + name + '\'' +
				", author='" + author + '\'' +
				", duration='" + duration + '\'' +
				", letterSpacing='" + letterSpacing + '\'' +
				", lineHeight='" + lineHeight + '\'' +
				", origin_width='" + origin_width + '\'' +
				", origin_height='" + origin_height + '\'' +
				", source_url='" + source_url + '\'' +
				", follow_cover_color='" + follow_cover_color + '\'' +
				", operationAction=" + operationAction +
				'}';
	}

}
