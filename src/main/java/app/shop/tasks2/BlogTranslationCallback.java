/*
 * Writes translated blog texts back. On success, objects[0] is cast to a JSONObject and parsed
 * against the request fields. Each field of kind "blog" then sets the title (keyName) or the
 * description (keyDesc) of the blog at field.position. Either way, callback then gets true and the
 * same blogs list, which is updated in place only when the answer parsed.
 */
package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model.Blog;
import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

public class BlogTranslationCallback implements ResultCallback {
    public final ArrayList items;
    public final List blogs;
    public final ResultCallback callback;

    public BlogTranslationCallback(ArrayList items, List blogs, ResultCallback callback) {
        this.items = items;
        this.blogs = blogs;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        if(success) {
            JSONObject data = (JSONObject) objects[0];
            ArrayList<ParsedField> fields = JsonListUtil.parseFields(data, items);
            // field.position comes from the list index in translateBlogs. It must still be in range
            // here, or get() throws.
            for(ParsedField field : fields) {
                // Fields of any other kind, and keys other than keyName and keyDesc, are ignored.
                if(field.kind.equals("blog")) {
                    if(field.key.equals("keyName")) {
                        ((Blog) blogs.get(field.position)).setTitle(field.value);
                    }
                    else if(field.key.equals("keyDesc")) {
                        ((Blog) blogs.get(field.position)).setDescription(field.value);
                    }
                }
            }
            callback.onResult(true, blogs);
        } else {
            callback.onResult(true, this.blogs);
        }
    }
}
