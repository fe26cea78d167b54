// Library code of the GDT (Tencent ads) action SDK (com.qq.gdt.action.d, shrunk names), moved from the app's tree: string format and blank-check helpers.
package com.qq.gdt.action.d;

import java.util.Locale;

public class l {
    public static String a(String format, Object... args) {
        // Locale.US keeps digits and decimal separators the same whatever the device locale is.
        return String.format(Locale.US, format, args);
    }

    public static boolean b(String str) {
        return str == null || str.trim().length() == 0;
    }

}
