/*
 * Drives the product review screens under Robolectric: paging of the review list, sorting, voting,
 * opening the write form, leaving, and the write form's focus colours, validation dialogs and
 * sending. Screens are built straight from intents that carry the extras the app passes. The
 * helpers lay out list rows and read dialog texts so that assertions see what a user would. All
 * tests share the api client's "reviews" JSON array, which they both seed and read back to check
 * that votes and new reviews were stored.
 */
package app.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.base.activity.CommonCheckoutActivity;
import com.matkit.base.activity.CommonCreateReviewListActivity;
import com.matkit.base.activity.CommonReviewListActivity;
import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.matkit.theme1.activity.Theme1MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.swagger.client.model.ProductReview;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    private static final String BAG = "gid://shopify/Product/1";

    /**
     * setup() runs create, start and resume, so the first load has already been requested when the
     * caller asserts.
     */
    private static CommonReviewListActivity open(String productId, int offset) {
        return Robolectric.buildActivity(CommonReviewListActivity.class,
                new Intent().putExtra("productId", productId).putExtra("offset", offset)).setup().get();
    }

    /**
     * A RecyclerView only has view holders for laid-out positions, so the list is measured and
     * laid out first; without this, the lookup returns null. The plain ints act as measure specs
     * with zero mode bits, which means unspecified size.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** All texts of the latest dialog, one a line. */
    static String dialogText() {
        // Walks the latest dialog's whole window depth-first, so the title, message and button
        // labels end up in one string and callers can test it with contains.
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        // The instanceof test sits in the loop condition, so a leaf view ends the recursion before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Pages are appended until ten reviews (or all left after the offset) are shown. */
    @Test
    public void reviewPages() {
        // Eleven reviews for a second product, one more than the ten the screen shows, so the
        // total (11) and the shown count (10) must differ.
        for (int i = 0; i < 11; i++) {
            JsonObject review = new JsonObject();
            review.addProperty("id", 100 + i);
            review.addProperty("productId", "gid://shopify/Product/2");
            review.addProperty("rating", 4);
            review.addProperty("title", "Nice " + i);
            MatkitApplication.instance.apiClient.data.getAsJsonArray("reviews").add(review);
        }
        CommonReviewListActivity screen = open("gid://shopify/Product/2", 0);
        assertEquals(10, screen.reviewAdapter.reviews.size());
        assertEquals(11, screen.totalReviewCount);
        assertEquals(2, screen.currentPage);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(5, open("gid://shopify/Product/2", 9).reviewAdapter.reviews.size());
        assertEquals(2, open(BAG, 0).reviewAdapter.reviews.size());
    }

    /** After start-up the sorts are listed and re-order the reviews; like and dislike count up; write opens the form; back leaves. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sortVoteWriteAndBack() {
        // The main screen is set up and the main looper drained first, so its start-up work has
        // run; the sort options listed below are expected to exist after that.
        Robolectric.buildActivity(Theme1MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // A long comment on the first stored review forces its row text to wrap in the layout
        // check below.
        MatkitApplication.instance.apiClient.data.getAsJsonArray("reviews").get(0).getAsJsonObject()
                .addProperty("comment", "Kept my sweater dry in two downpours; strap padding is thin.");
        CommonReviewListActivity screen = open(BAG, 0);
        assertEquals("Fine", screen.reviewAdapter.reviews.get(0).getTitle());
        // Picking sort row 1 re-orders the list, so the first review changes from "Fine" to "Great
        // bag".
        row(screen.sortList, 1).performClick();
        assertEquals("HIGHEST_RATING", screen.sortKey);
        app.basket.Ui.labelled(screen);
        assertEquals("Great bag", screen.reviewAdapter.reviews.get(0).getTitle());
        ViewGroup first = (ViewGroup) row(screen.reviewList, 0);
        assertEquals("Great bag  ★★★★★\nKept my sweater dry in two downpours; strap padding is thin.", ((TextView) first.getChildAt(0)).getText().toString());
        // On a 320 dp wide row, the text takes the room left, all shown: Like and Dislike read whole beside it.
        int width = (int) (320 * first.getResources().getDisplayMetrics().density);
        // The width is capped (AT_MOST), and a height spec of 0 is unspecified, so the row takes
        // whatever height its wrapped text needs.
        first.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0);
        first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
        View text = first.getChildAt(0);
        // More than two lines proves the comment wrapped. A text bottom within the row height
        // proves nothing is clipped. The Dislike label (child 2) ending within the width proves
        // the buttons were not pushed off.
        assertTrue(((TextView) text).getLineCount() > 2 && text.getBottom() <= first.getHeight() && first.getChildAt(2).getRight() <= width);
        for (int i = 1; i < 3; i++) assertEquals(1, ((TextView) first.getChildAt(i)).getLayout().getLineCount());
        // One tap on Like (child 1) and one on Dislike (child 2); the counts are then read from
        // the adapter's model object and from the shared JSON.
        first.getChildAt(1).performClick();
        first.getChildAt(2).performClick();
        ProductReview bag = screen.reviewAdapter.reviews.get(0);
        assertEquals(3L, (long) bag.getLikeCount());
        assertEquals(1L, (long) bag.getDislikeCount());
        // The row is fetched again through a fresh layout, so the rebound label is checked rather
        // than a stale view.
        assertEquals("Like 3", ((TextView) ((ViewGroup) row(screen.reviewList, 0)).getChildAt(1)).getText().toString());
        assertEquals(3, MatkitApplication.instance.apiClient.data.getAsJsonArray("reviews").get(0).getAsJsonObject().get("likeCount").getAsInt());
        screen.writeButton.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonCreateReviewListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BAG, next.getStringExtra("productId"));
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    /** The order review step's back button leaves the checkout. */
    @Test
    public void reviewFragmentBack() {
        CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        CommonReviewFragment review = new CommonReviewFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line;
        // child 0 of its root is the back control.
        checkout.getSupportFragmentManager().beginTransaction().replace(R.id.container, review).commitNow();
        ((ViewGroup) review.getView()).getChildAt(0).performClick();
        assertTrue(checkout.isFinishing());
    }

    private static int color(int id) {
        return MatkitApplication.instance.getColor(id);
    }

    /** Focus highlights the field; empty fields are refused; the server refuses no rating; a full review is sent. */
    @Test
    public void writeReview() {
        CommonCreateReviewListActivity form = Robolectric.buildActivity(CommonCreateReviewListActivity.class,
                new Intent().putExtra("productId", BAG)).setup().get();
        app.basket.Ui.labelled(form);
        View titleFrame = (View) form.title.getParent();
        // As focus moves from title to rating label to comment, the focused field gets color_59
        // and goes back to base_divider or color_34 when focus leaves. The title hint keeps
        // color_34 throughout.
        form.title.requestFocus();
        assertEquals(color(R.color.color_34), form.title.getHintTextColors().getDefaultColor());
        assertEquals(color(R.color.color_59), ((ColorDrawable) titleFrame.getBackground()).getColor());
        form.ratingLabel.requestFocus();
        assertEquals(color(R.color.base_divider), ((ColorDrawable) titleFrame.getBackground()).getColor());
        assertEquals(color(R.color.color_59), form.ratingLabel.getCurrentTextColor());
        form.comment.requestFocus();
        assertEquals(color(R.color.color_34), form.ratingLabel.getCurrentTextColor());

        // With only a title filled in, the form refuses locally with the required-fields dialog.
        form.title.setText("Good");
        form.sendButton.performClick();
        assertTrue(dialogText().contains("Please fill in all required fields."));
        // A title and comment without a rating pass the local check. The server's refusal shows as
        // the generic error, and that dialog is dismissed so it does not stay over the form.
        form.comment.setText("Holds a lot.");
        form.sendButton.performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("An error has occurred"));
        error.dismiss();
        // A tap on the fourth star (the screen is 320 dp wide) rates 4.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            form.ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 3.5f * form.ratingBar.getProgressDrawable().getIntrinsicWidth(), 1, 0));
        // The touch x is three and a half drawable widths. For example, 48 px gives 168, inside
        // the fourth 48 px slot (144 to 192). DOWN then UP make a whole tap, so this send carries
        // rating 4.
        form.sendButton.performClick();
        assertTrue(dialogText().contains("REVIEW SENT"));
        // The sent review is appended as a third stored entry (index 2).
        assertEquals(3, MatkitApplication.instance.apiClient.data.getAsJsonArray("reviews").size());
        assertEquals(4, MatkitApplication.instance.apiClient.data.getAsJsonArray("reviews").get(2).getAsJsonObject().get("rating").getAsInt());
        ((MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        assertTrue(form.isFinishing());
    }
}
