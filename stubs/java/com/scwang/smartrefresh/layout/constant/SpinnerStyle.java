// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.constant.SpinnerStyle): how a header
// or footer moves while pulled. Translate moves it with the content; the code also names the
// obfuscated constant "a", which stands for Translate here.
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {

    public static final SpinnerStyle Translate = new SpinnerStyle("Translate", false);
    public static final SpinnerStyle Scale = new SpinnerStyle("Scale", true);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle("FixedBehind", false);
    public static final SpinnerStyle a = Translate;

    private final String name;
    public final boolean scale;

    private SpinnerStyle(String name, boolean scale) {
        this.name = name;
        this.scale = scale;
    }

    @Override
    public String toString() {
        return name;
    }
}
