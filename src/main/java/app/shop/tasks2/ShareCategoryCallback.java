/*
 * Finishes a category share once a preceding step reports back. On success, it looks up the
 * category by name in the default Realm and keeps the result in categoryRef, where the caller can
 * read it afterwards. When a category is found, its id goes into the intent as "categoryId".
 * AppUtil.share then runs with the stored title, kind, list, source, URL and intent. On failure
 * nothing happens.
 */
package app.shop.tasks2;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.matkit.base.util.AppUtil;

import app.shop.model.LineItem;
import app.models.ProductModel;

public final class ShareCategoryCallback implements FlagCallback {

    public final AtomicReference categoryRef;
    public final String categoryName;
    public final Intent intent;
    public final Context context;
    public final String shareTitle;
    public final String shareKind;
    public final ArrayList list;
    public final ProductModel shareSource;
    public final String shareUrl;

    public ShareCategoryCallback(AtomicReference categoryRef, String categoryName, Intent intent, Context context, String shareTitle, String shareKind, ArrayList list, ProductModel shareSource, String shareUrl) {
        this.categoryRef = categoryRef;
        this.categoryName = categoryName;
        this.intent = intent;
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareKind = shareKind;
        this.list = list;
        this.shareSource = shareSource;
        this.shareUrl = shareUrl;
    }

    @Override
    public final void onComplete(boolean success) {
        if (success) {
            this.categoryRef.set(UserStore.findCategory(io.realm.Realm.getDefaultInstance(), this.categoryName));
            // When no category matches, the intent gets no categoryId, but sharing still goes
            // ahead.
            if (this.categoryRef.get() != null) {
                this.intent.putExtra("categoryId", ((LineItem) this.categoryRef.get()).getId());
            }
            AppUtil.share(this.context, this.shareTitle, this.shareKind, this.list, this.shareSource, this.shareUrl, this.intent);
        }
    }
}
