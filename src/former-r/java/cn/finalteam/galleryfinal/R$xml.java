/*
 * Holds one int ID, 2131951620, naming the provider_paths XML resource.
 */
package cn.finalteam.galleryfinal;

public final class R$xml {
    public static final int provider_paths = 2131951620;

    private R$xml() {
    }
}
