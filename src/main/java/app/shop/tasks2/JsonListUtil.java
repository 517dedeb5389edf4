/*
 * Builds translation fields from collections and products, turns them into a request body, maps
 * the answer back onto the fields by list index, and writes the translations onto the model
 * objects. The order of the fields is the contract. Each text's id is its index in the request
 * list, and parseFields looks fields up by that id, so the same list must reach request and
 * parseFields unchanged. applyFields then finds each target by the field's position, so the target
 * list must be in the order used when the fields were built.
 */
package app.shop.tasks2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.Blog;
import app.model.SocialMediaSettings;
import app.model.VariantItem;
import app.models.Article;
import app.models.Cart;
import app.models.PageContent;
import app.shop.model.LineItem;
import app.translation.ParsedField;
import models.LineItemHolder;

/**
 * The texts sent to the translation service and the answers written back. A request lists each
 * field's name as {"id": its place in the list, "text": name}; the answer lists
 * {"id", "text": translation} under "translations".
 */
public final class JsonListUtil {
    /**
     * position and index get the same value; variantIndex and optionIndex are left for the caller
     * to set.
     */
    static ParsedField field(String kind, String key, int position, String name) {
        ParsedField field = new ParsedField();
        field.kind = kind;
        field.key = key;
        field.position = position;
        field.index = position;
        field.name = name;
        return field;
    }

    /** The collections' names. */
    public static ArrayList<ParsedField> buildFields(List<LineItem> collections) {
        ArrayList<ParsedField> fields = new ArrayList<>();
        for (int i = 0; i < collections.size(); i++) {
            // position is the collection's index, so applyFields needs the targets in this same
            // order.
            fields.add(field("collection", "keyName", i, collections.get(i).getName()));
        }
        return fields;
    }

    /** A product's name, description, option names and its variants' option values. */
    public static ArrayList<ParsedField> buildCartFields(Cart product, int position) {
        ArrayList<ParsedField> fields = new ArrayList<>();
        // All fields of one product share one position, so the whole product maps to one target;
        // the key tells the fields apart.
        fields.add(field("product", "keyName", position, product.getName()));
        fields.add(field("product", "keyDesc", position, product.getDescription()));
        for (int j = 0; j < product.getVariantTypes().size(); j++) {
            ParsedField type = field("product", "keyVariantType", position, product.getVariantTypes().get(j).getValue());
            // variantIndex here holds the index of the option type among the product's variant
            // types.
            type.variantIndex = j;
            fields.add(type);
        }
        for (int j = 0; j < product.getVariants().size(); j++) {
            VariantItem variant = product.getVariants().get(j);
            for (int k = 0; k < variant.getOptions().size(); k++) {
                // A product with two variants of two options each adds four fields, whose
                // variantIndex and optionIndex are (0,0), (0,1), (1,0) and (1,1).
                ParsedField option = field("product", "keyVariantInfo", position, variant.getOptions().get(k).getValue());
                option.variantIndex = j;
                option.optionIndex = k;
                fields.add(option);
            }
        }
        return fields;
    }

    /** The request body for the fields. */
    static JSONObject request(String language, List<ParsedField> fields) throws Exception {
        JSONArray texts = new JSONArray();
        for (int i = 0; i < fields.size(); i++) {
            // The id is the field's index in this list, not its position: fields of one product
            // all at position 3 still get ids 0, 1, 2 and so on.
            texts.put(new JSONObject().put("id", i).put("text", fields.get(i).name));
        }
        return new JSONObject().put("target", language).put("texts", texts);
    }

    /** The requested fields that got a translation, with it as their value. */
    public static ArrayList<ParsedField> parseFields(JSONObject answer, ArrayList fields) {
        ArrayList<ParsedField> translated = new ArrayList<>();
        JSONArray texts = answer.optJSONArray("translations");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            JSONObject text = texts.optJSONObject(i);
            // The id points back into the same fields list; optInt gives 0 when the id is missing.
            ParsedField field = (ParsedField) fields.get(text.optInt("id"));
            // The field object itself is changed, so the entry in the input list gets the value as
            // well.
            field.value = text.optString("text");
            translated.add(field);
        }
        return translated;
    }

    /** Writes each translation onto the target at the field's position (names and descriptions; article titles). */
    public static void applyFields(List targets, ArrayList fields) {
        for (Object o : fields) {
            ParsedField field = (ParsedField) o;
            Object target = targets.get(field.position);
            boolean name = "keyName".equals(field.key);
            // Targets are matched by type. A Cart takes only keyName and keyDesc, so variant
            // fields are skipped. Blog and PageContent treat every key other than keyName as the
            // description. An Article takes any field as its title, and a LineItem takes it as
            // both name and data.
            if (target instanceof Cart) {
                if (name) ((Cart) target).setName(field.value);
                else if ("keyDesc".equals(field.key)) ((Cart) target).setDescription(field.value);
            } else if (target instanceof Blog) {
                if (name) ((Blog) target).setTitle(field.value);
                else ((Blog) target).setDescription(field.value);
            } else if (target instanceof PageContent) {
                if (name) ((PageContent) target).setTitle(field.value);
                else ((PageContent) target).setDescription(field.value);
            } else if (target instanceof Article) {
                ((Article) target).title = field.value;
            } else if (target instanceof LineItem) {
                ((LineItem) target).name = field.value;
                ((LineItem) target).setData(field.value);
            }
        }
    }

    /** Writes the translated titles onto the social media links. */
    public static void mergeHolder(LineItemHolder holder, ArrayList fields) {
        // holder must be a SocialMediaSettings, because the cast is not checked.
        SocialMediaSettings settings = (SocialMediaSettings) holder;
        for (Object o : fields) {
            ParsedField field = (ParsedField) o;
            // Position 1 selects the first account; any other position, 0 included, selects the
            // second.
            Object account = field.position == 1 ? settings.firstAccount : settings.secondAccount;
            ((SocialLinkConverter.SocialLink) account).title = field.value;
        }
    }
}
