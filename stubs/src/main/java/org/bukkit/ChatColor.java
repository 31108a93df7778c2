// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                // Leaves the code letter's case as it is, where Bukkit also lowercases it.
                chars[i] = '\u00A7';
            }
        }
        return new String(chars);
    }
}
