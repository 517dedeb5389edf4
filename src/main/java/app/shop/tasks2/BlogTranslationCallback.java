package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model.Blog;
import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

/**
 * Writes translated titles and descriptions back into blogs by position. Fields of other kinds are
 * ignored.
 */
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
            List blogs = this.blogs;
            // e.position comes from the list index in translateBlogs. It must still be in range
            // here, or get() throws.
            for(ParsedField e : fields) {
                if(e.kind.equals("blog")) {
                    if(e.key.equals("keyName")) {
                        String name = e.value;
                        ((Blog) blogs.get(e.position)).setTitle(name);
                    }
                    else if(e.key.equals("keyDesc")) {
                        String desc = e.value;
                        ((Blog) blogs.get(e.position)).setDescription(desc);
                    }
                }
            }
            // The same list is delivered, with its Blog items changed.
            callback.onResult(true, blogs);
        } else {
            callback.onResult(true, this.blogs);
        }
    }
}
