/*
 * Writes a translated title and description back into one page. On success, objects[0] is parsed
 * against the request fields, and fields of kind "page" set the page's title (keyName) or its
 * description (keyDesc). callback then gets true and the page, whether changed or not.
 */
package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.models.PageContent;
import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

public class PageTranslationCallback implements ResultCallback {
    public final ArrayList items;
    public final PageContent page;
    public final ResultCallback callback;

    public PageTranslationCallback(ArrayList items, PageContent page, ResultCallback callback) {
        this.items = items;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        if(success) {
            JSONObject data = (JSONObject) objects[0];
            ArrayList<ParsedField> fields = JsonListUtil.parseFields(data, items);
            for(ParsedField field : fields) {
                if(field.kind.equals("page")) {
                    if(field.key.equals("keyName")) {
                        // position is not read here; translatePage sets it to 0 because there is
                        // only one page.
                        page.setTitle(field.value);
                    }
                    else if(field.key.equals("keyDesc")) {
                        page.setDescription(field.value);
                    }
                }
            }
            callback.onResult(true, page);
        } else {
            callback.onResult(true, this.page);
        }
    }
}
