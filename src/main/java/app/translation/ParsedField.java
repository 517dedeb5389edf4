/*
 * Plain mutable record with public fields and no behaviour. The strings start null and the index
 * fields start at zero until a caller fills them.
 */
package app.translation;

/**
 * One text of a listed item sent for translation, and where the translation goes back:
 * kind is the item type ("product", "blog", "page", "order", "checkoutLineItem"), key the text
 * (keyName, keyDesc, keyVariantType, keyVariantInfo), name the text sent, value the translation.
 */
public class ParsedField {
    public String kind;
    public String key;
    public int index;
    public int position;
    public int variantIndex;
    public int optionIndex;
    public String name;
    public String value;
}
