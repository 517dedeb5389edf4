// Stand-in for the app's generated REST client (swagger): model of a product page's rich text; a() is the text.
package io.swagger.client.model;

public class PdpRichTextResponseDto {
    private String richText;

    public String a() {
        return richText;
    }
}
