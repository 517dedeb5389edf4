/*
 * Packs a target object, an argument and an integer tag into one Runnable so that seventeen
 * unrelated deferred actions can share a class. Each of the seventeen constructors stores its
 * first parameter in target, its second in arg, and a fixed tag from 0 to 16. run() switches on
 * the tag, casts both fields back to that constructor's parameter types and calls the matching
 * private handler. The handlers save data through UserStore and report to a callback, fill the
 * CommonShippingFragment address form, show dialogs, register a chat visitor, or bind products
 * into a listing fragment.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import app.checkout.CompletionCallback;
import app.dialogs.DismissDialogListener;
import app.listing.CategoryLoadCallback;
import app.models.Cart;
import app.models.CountryRegions;
import app.models.CountrySelection;
import app.models.InfoItem;
import app.models.PageContent;
import app.shop.model.Preferences;
import app.models.ProductModel;
import app.models.UserAccount;
import com.matkit.base.R;
import app.shop.tasks.CartSyncCallback;
import app.shop.tasks.ConfigLoader;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.PermissionTask;
import app.shop.tasks.ResultCallback;
import app.shop.tasks2.AlertDialogHelper;
import app.shop.helpers.ProductConverter;
import app.shop.tasks2.ChatRequestCallback;
import app.shop.tasks2.UserStore;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.fragment.CommonShippingFragment;
import com.matkit.base.util.AppUtil;
import com.matkit.base.util.MatkitAlertDialogBuilder;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.MailingAddressInput;
import com.shopify.buy3.Storefront.Collection;
import com.uxcam.internals.fn;
import com.uxcam.internals.fs;
import com.uxcam.internals.ft;

import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiException;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Runs one of several posted actions; the constructor used picks the type.
public final class CallbackRunnable implements Runnable {
    /**
     * First constructor parameter, whatever its type; run() casts it back according to type, and
     * the two agree only because every constructor sets both together. For type 9 it holds the
     * conversation id string, not a callback.
     */
    public final Object target;
    /**
     * Second constructor parameter; cast back in run() alongside target, so it must match the type
     * that the tag implies.
     */
    public final Object arg;
    /**
     * Tag from 0 to 16, one per constructor; run() has explicit cases 0 to 15 and sends 16 to its
     * default branch.
     */
    public final int type;

    public CallbackRunnable(Context context, InfoItem info) {
        this.target = context;
        this.arg = info;
        this.type = 10;
    }

    /**
     * Tag 16 has no case of its own in run(); the default branch handles it by calling fs.a with
     * both fields.
     */
    public CallbackRunnable(fs target, ft message) {
        this.target = target;
        this.arg = message;
        this.type = 16;
    }

    public CallbackRunnable(ConfigLoader.ShowcaseCallback target, List parsedItems) {
        this.target = target;
        this.arg = parsedItems;
        this.type = 6;
    }

    public CallbackRunnable(ConfigLoader target, String themeId) {
        this.target = target;
        this.arg = themeId;
        this.type = 5;
    }

    public CallbackRunnable(ConfigLoader target, InitialDataConfigDto response) {
        this.target = target;
        this.arg = response;
        this.type = 7;
    }

    public CallbackRunnable(AlertDialogHelper helper, String permission) {
        this.target = helper;
        this.arg = permission;
        this.type = 8;
    }

    /**
     * The parameter order differs from the callback-first constructors: the id goes into target
     * and the callback into arg, which case 9 in run() relies on.
     */
    public CallbackRunnable(String conversationId, ExtendedCallback callback) {
        this.target = conversationId;
        this.arg = callback;
        this.type = 9;
    }

    public CallbackRunnable(ResultCallback callback, PdpRichTextResponseDto response) {
        this.target = callback;
        this.arg = response;
        this.type = 3;
    }

    public CallbackRunnable(PageContent content, ResultCallback callback) {
        this.target = content;
        this.arg = callback;
        this.type = 12;
    }

    /**
     * The raw ArrayList is stored as given and later passed whole to UserStore.saveItems and back
     * to the callback.
     */
    public CallbackRunnable(ArrayList target, ResultCallback callback) {
        this.target = target;
        this.arg = callback;
        this.type = 13;
    }

    public CallbackRunnable(Cart target, ResultCallback callback) {
        this.target = target;
        this.arg = callback;
        this.type = 11;
    }

    public CallbackRunnable(fn target, String url) {
        this.target = target;
        this.arg = url;
        this.type = 15;
    }

    public CallbackRunnable(Collection target, CompletionCallback callback) {
        this.target = target;
        this.arg = callback;
        this.type = 4;
    }

    public CallbackRunnable(CategoryLoadCallback callback, ProductModel product) {
        this.target = callback;
        this.arg = product;
        this.type = 14;
    }

    public CallbackRunnable(CommonReviewFragment.ReviewCallback target, Object[] args) {
        this.target = target;
        this.arg = args;
        this.type = 0;
    }

    public CallbackRunnable(CommonShippingFragment fragment, MailingAddress address) {
        this.target = fragment;
        this.arg = address;
        this.type = 1;
    }

    public CallbackRunnable(CommonShippingFragment fragment, MailingAddressInput address) {
        this.target = fragment;
        this.arg = address;
        this.type = 2;
    }

    /**
     * When the collection has at least one product edge, the edges are converted to Cart objects
     * and saved through UserStore. The CartSyncCallback gets the collection, a new empty RealmList
     * and the caller's callback, so completion is reported from there rather than here.
     */
    private void handleCartCallback(Collection checkout, CompletionCallback callback) {
        RealmList<Cart> syncedItems = new RealmList<>();
        if (checkout.getProducts().getEdges().size() > 0) {
            RealmList<Cart> lineItems = ProductConverter.convert(checkout.getProducts().getEdges());
            Realm.getDefaultInstance();
            UserStore.saveCartItems(lineItems, new CartSyncCallback(checkout, syncedItems, callback));
        } else {
            // With no product edges nothing is saved and the callback completes at once with two
            // nulls.
            callback.onComplete(null, null);
        }
    }

    private void handleThemeSelection(ConfigLoader helper, String themeId) {
        // The theme id is written to Preferences before reload() is called, so the stored value is
        // already in place when the loader starts again.
        Preferences.setSelectedTheme(themeId);
        helper.reload();
    }

    private void handleChoicesReceived(ConfigLoader.ShowcaseCallback helper, List choices) {
        // Drops the "showcase" entry from the owning loader's pendingTasks before applying the
        // parsed list, passing true as the second argument.
        helper.loader.pendingTasks.remove("showcase");
        helper.loader.applyShowcase(choices, true);
    }

    private void handleConfigData(ConfigLoader loader, InitialDataConfigDto config) {
        // The response goes straight to the loader's listener with no checks; a null listener
        // would throw NullPointerException.
        loader.listener.onConfigLoaded(config);
    }

    private void handlePermission(AlertDialogHelper helper, String permission) {
        // helper.context is cast to Activity, so a helper built on a non-Activity context throws
        // ClassCastException here. The PermissionTask wraps the same helper.
        AppUtil.requestPermission((Activity) helper.context, new PermissionTask(helper), permission);
    }

    private void handlePageContent(PageContent page, ResultCallback callback) {
        // Types 12, 13 and 11 share one pattern: save through UserStore first, then call onResult
        // with true and the same object that was saved.
        UserStore.savePage(page);
        callback.onResult(true, page);
    }

    private void handleSettings(ArrayList settingsList, ResultCallback callback) {
        UserStore.saveItems(settingsList);
        callback.onResult(true, settingsList);
    }

    private void handleCart(Cart cart, ResultCallback callback) {
        UserStore.saveCart(cart);
        callback.onResult(true, cart);
    }

    /**
     * Does nothing for a null or empty conversation id. An ApiException is printed and the
     * callback gets false.
     */
    private void handleChatVisitor(String conversationId, ExtendedCallback callback) {
        try {
            if (!TextUtils.isEmpty(conversationId)) {
                UserAccount account = UserStore.getUser(Realm.getDefaultInstance());
                ChatEndpointsApi chatEndpointsApi = new ChatEndpointsApi(MatkitApplication.instance.apiClient);
                // A new random UUID is made on each call; it goes into the API client's default
                // headers as x-shopney-request-id and is also handed to the ChatRequestCallback.
                String uuid = UUID.randomUUID().toString();
                chatEndpointsApi.apiClient.defaultHeaderMap.put("x-shopney-request-id", uuid);
                // The conversation id itself is set as the client's access token.
                chatEndpointsApi.apiClient.setAccessToken(conversationId);
                // Guests send a null visitor id; signed-in users send AppUtil.getCustomerId().
                String visitorId = !MatkitApplication.instance.isGuest ? AppUtil.getCustomerId() : null;
                // A known customer is only sent when a stored e-mail exists.
                if (visitorId == null || !TextUtils.isEmpty(MatkitApplication.instance.preferences.getString("email", ""))) {
                    // The stored account's e-mail wins when an account exists; otherwise the
                    // "email" preference is used, which is "" when none is stored.
                    String email = account == null ?
                            MatkitApplication.instance.preferences.getString("email", "") :
                            account.getEmail();
                    chatEndpointsApi.registerVisitorAsync(visitorId, null, null, null, null, email,
                            new ChatRequestCallback(visitorId, uuid, callback));
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }

    private void handleFeedback(fn helper, String feedbackId) {
        fn.d(helper, feedbackId);
    }

    private void handleInfoDialog(Context context, InfoItem info) {
        // The title is the localized info string upper-cased, the body is the item's text, and the
        // icon is the alert_info drawable.
        MatkitAlertDialogBuilder dialog = new MatkitAlertDialogBuilder(context,
                context.getString(R.string.alert_title_info).toUpperCase(),
                info.getText(), null, null, R.drawable.alert_info, -1);
        // The dialog is shown before its positive button is styled, so each getPositiveButton()
        // call reads the button of the displayed dialog.
        dialog.show();
        dialog.getPositiveButton().setText(context.getString(R.string.button_title_ok).toUpperCase());
        dialog.getPositiveButton().setBackgroundColor(context.getResources().getColor(R.color.alert_info));
        // Clicking OK goes to a DismissDialogListener that holds this dialog.
        dialog.getPositiveButton().setOnClickListener(new DismissDialogListener(dialog));
        dialog.getPositiveButton().setVisibility(View.VISIBLE);
    }

    private void handleProducts(CategoryLoadCallback callback, ProductModel product) {
        // The model is stored on the fragment before hasProducts() is called and is the same one
        // later passed to bindProducts.
        callback.fragment.productModel = product;
        if (callback.fragment.hasProducts()) {
            // List mode in Preferences gives layoutMode 0; anything else gives 1.
            if (Preferences.isListMode()) {
                callback.fragment.layoutMode = 0;
            } else {
                callback.fragment.layoutMode = 1;
            }
            callback.fragment.bindProducts(callback.fragment.recyclerView,
                    true, callback.fragment.productModel, callback.fragment.listType);
        } else {
            callback.fragment.showEmptyView();
        }
        // Loading is hidden after either branch, so it clears whether products were bound or the
        // empty view was shown.
        callback.fragment.hideLoading();
    }

    private void handleReviewError(CommonReviewFragment.ReviewCallback holder, Object[] args) {
        AlertDialogHelper alert = new AlertDialogHelper(holder.fragment.getSafeContext());
        // A null args gives an empty message. Otherwise args[0] must exist and be a String, since
        // an empty array or a non-String element throws here.
        String message = args != null ? (String) args[0] : "";
        String buttonText = holder.fragment.getString(R.string.button_title_ok).toUpperCase();
        alert.showAlert(R.drawable.warning_icon,
                holder.fragment.getString(R.string.alert_title_warning).toUpperCase(),
                message, buttonText, null, false);

        // After the alert, the complete button is re-enabled and the loading view hidden so the
        // review can be submitted again.
        holder.fragment.completeButton.setEnabled(true);
        holder.fragment.loadingView.setVisibility(View.GONE);
    }

    private void handleShippingAddress(CommonShippingFragment fragment, MailingAddress address) {
        // Each field is copied only when non-null, so a null field leaves whatever the input
        // already shows.
        if (address.getCompany() != null) {
            fragment.companyInput.setText(address.getCompany());
        }
        if (address.getAddress1() != null) {
            fragment.address1Input.setText(address.getAddress1());
        }

        if (address.getAddress2() != null) {
            fragment.address2Input.setText(address.getAddress2());
        }

        if (address.getCity() != null) {
            fragment.cityInput.setText(address.getCity());
        }

        if (address.getCountry() != null) {
            String countryCode = address.getCountryCodeV2().toString();
            // The code is written both to the fragment and to the static
            // CountrySelection.countryCode. The picker is then set from it and the display name is
            // read back from the picker.
            fragment.countryCode = countryCode;
            CountrySelection.countryCode = countryCode;
            fragment.countryCodePicker.setDefaultCountryUsingNameCode(countryCode);
            fragment.countryName = fragment.countryCodePicker.getDefaultCountryName();
            CountryRegions regions = new CountryRegions(fragment.getContext(), fragment.countryCode.replace("İ", "I"));
            fragment.setProvinceAdapter(regions);
            fragment.countryText.setText(fragment.countryName);
        }

        if (address.getZip() != null) {
            fragment.zipInput.setText(address.getZip());
        }

        if (address.getName() != null) {
            // setInputType replaces the field's whole input type with the cap-words flag alone,
            // before the name text is set.
            fragment.nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            fragment.nameInput.setText(address.getName());
        }

        if (address.getProvince() != null) {
            fragment.provinceInput.setText(address.getProvince());
        }

        if (address.getPhone() != null) {
            fragment.phoneInput.setText(address.getPhone());
        }

    }

    private void handleDefaultAddress(CommonShippingFragment fragment, MailingAddressInput address) {
        // The e-mail comes from the account when the user is not a guest and the account has a
        // non-empty e-mail; otherwise it comes from the "email" preference, and else it stays "".
        // The field is always overwritten, even with "".
        String email = "";
        Realm realm = Realm.getDefaultInstance();
        UserAccount account = UserStore.getUser(realm);

        if (!MatkitApplication.instance.isGuest && account != null && !TextUtils.isEmpty(account.getEmail())) {
            email = account.getEmail();
        } else {
            if (!MatkitApplication.instance.preferences.getString("email", "").equals("")) {
                email = MatkitApplication.instance.preferences.getString("email", "");
            }
        }

        fragment.emailInput.setText(email);


        // A null address leaves only the e-mail filled. Each present field is a wrapper whose
        // value is copied.
        if (address != null) {
            if (address.address1 != null) {
                fragment.address1Input.setText(address.address1.value);
            }

            if (address.address2 != null) {
                fragment.address2Input.setText(address.address2.value);
            }

            if (address.city != null) {
                fragment.cityInput.setText(address.city.value);
            }

            // Here both the wrapper and its value must be non-null. The province adapter is set
            // before the picker, the reverse of the order in handleShippingAddress.
            if (address.country != null && address.country.value != null) {
                fragment.countryCode = address.country.value;
                CountrySelection.countryCode = fragment.countryCode;
                CountryRegions regions = new CountryRegions(fragment.getContext(), fragment.countryCode.replace("İ", "I"));
                fragment.setProvinceAdapter(regions);
                fragment.countryCodePicker.setDefaultCountryUsingNameCode(fragment.countryCode);
                fragment.countryName = fragment.countryCodePicker.getDefaultCountryName();
                fragment.countryText.setText(fragment.countryName);
            }

            if (address.zip != null) {
                fragment.zipInput.setText(address.zip.value);
            }

            // The name is set only when both parts are present, joined by one space: first "A" and
            // last "B" gives "A B". A null value inside a present wrapper is printed as "null" by
            // String.format.
            if (address.firstName != null && address.lastName != null) {
                fragment.nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                fragment.nameInput.setText(String.format("%s %s", address.firstName.value, address.lastName.value));
            }

            if (address.province != null) {
                fragment.provinceInput.setText(address.province.value);
            }

            if (address.phone != null) {
                fragment.phoneInput.setText(address.phone.value);
            }
        }
    }

    @Override
    public final void run() {
        // Each case casts target and arg to the types of the constructor that set this tag.
        switch(type) {
            case 0:
                handleReviewError((CommonReviewFragment.ReviewCallback) target, (Object[]) arg);
                break;
            case 1:
                handleShippingAddress((CommonShippingFragment) target, (MailingAddress) arg);
                break;
            case 2:
                handleDefaultAddress((CommonShippingFragment) target, (MailingAddressInput) arg);
                break;
            case 3:
                ((ResultCallback) target).onResult(true, ((PdpRichTextResponseDto) arg).getRichText());
                break;
            case 4:
                handleCartCallback((Collection) target, (CompletionCallback) arg);
                break;
            case 5:
                handleThemeSelection((ConfigLoader) target, (String) arg);
                break;
            case 6:
                handleChoicesReceived((ConfigLoader.ShowcaseCallback) target, (List) arg);
                break;
            case 7:
                handleConfigData((ConfigLoader) target, (InitialDataConfigDto) arg);
                break;
            case 8:
                handlePermission((AlertDialogHelper) target, (String) arg);
                break;
            case 9:
                handleChatVisitor((String) target, (ExtendedCallback) arg);
                break;
            case 10:
                handleInfoDialog((Context) target, (InfoItem) arg);
                break;
            case 11:
                handleCart((Cart) target, (ResultCallback) arg);
                break;
            case 12:
                handlePageContent((PageContent) target, (ResultCallback) arg);
                break;
            case 13:
                handleSettings((ArrayList) target, (ResultCallback) arg);
                break;
            case 14:
                handleProducts((CategoryLoadCallback) target, (ProductModel) arg);
                break;
            case 15:
                handleFeedback((fn) target, (String) arg);
                break;
            // Reached by tag 16 from the fs constructor; no other constructor sets a value outside
            // 0 to 15.
            default:
                fs.a((fs) target, (ft) arg);
                break;
        }
    }
}
