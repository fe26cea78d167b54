/*
 * Runs the cart-to-payment flow against the stub server. Each test signs in, may give a coupon or
 * save an address through the app's address API, then creates a work and opens the cart with it
 * through cartOf or cart, which wait until the row's price and print option are bound. checkout
 * taps the order button and builds the payment form from the intent it started. The tests then
 * wait for the server's prices, choose an express, a coupon or the contact, place the order and
 * check what the store kept.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.net.api.AddressApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** A book into the cart, two copies, priced with a coupon and placed with the address; paying leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    @Test
    public void twoCopiesArePricedWithACouponOrderedAndStayUnpaid() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019001", "secret01");
        long me = server.users.find("13700019001").id;
        // The checkout later shows this coupon as a 5.00 deduction, and the order's price takes 5
        // off.
        Store.Coupon coupon = server.store.giveCoupon(me, "满50减5", 5, 50, 30, "book");
        // The address is saved before the cart opens, so the form finds it and can place the order
        // without asking for one.
        new AddressApi(app).saveAddress("", null, "Wang Wu", "上海市", "", "徐汇区", "9 River Road", null, "13700019901");

        ShoppingCartActivity cart = cartOf(app, "Cart Book");
        TextView total = cart.findViewById(R.id.tv_total_price);
        // The total reads like "¥30.00"; dropping the first character leaves one copy's price, the
        // base for every amount checked later.
        double unit = Double.parseDouble(total.getText().toString().substring(1));
        RecyclerView list = cart.findViewById(R.id.lrv_select_book);
        // the row shows the book's size by name, and its cover with the size's shape
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(AppHost.findText(row, "尺寸:A5 竖版"));
        // A width above zero shows the cover was laid out with a size.
        assertTrue(row.findViewById(R.id.iv_cover).getWidth() > 0);
        AppHost.tap(row.findViewById(R.id.iv_plus));
        // One plus tap makes two copies; with a unit of 30 the total must read "¥60.00", formatted
        // to two decimals.
        assertEquals(String.format("¥%.2f", unit * 2), total.getText().toString());

        // the checkout: the server prices two copies, the coupon (the best one) applied
        FirstPayInfoActivity pay = checkout(cart);
        TextView books = pay.findViewById(R.id.tv_price_pay);
        TextView couponPay = pay.findViewById(R.id.tv_coupon_pay);
        // The form writes a space after the sign, unlike the cart's total; the wait ends only when
        // the doubled price and the 5.00 deduction are both shown.
        AppHost.waitFor("the server's price", () -> books.getText().toString().equals(String.format("¥ %.2f", unit * 2))
                && couponPay.getText().toString().equals("—¥5.00"), 10000);
        // the form names the book's size and printing, and its express choices
        List<String> form = AppHost.texts(pay.getWindow().getDecorView());
        assertTrue(form.toString(), form.contains("尺寸 : A5 竖版") && form.contains("印制 : 彩色印刷") && form.contains("普通快递(默认)"));
        // another express keeps the coupon
        AppHost.tap(row(pay.findViewById(R.id.rv_express), "顺丰速运"));
        TextView express = pay.findViewById(R.id.tv_express_pay);
        // The express fee turns to 22.00 while the deduction stays 5.00, so switching the express
        // keeps the coupon.
        AppHost.waitFor("the express's price with the coupon", () -> express.getText().toString().equals("+¥22.00")
                && couponPay.getText().toString().equals("—¥5.00"), 10000);

        // the contact is the addressee; the order is placed, and WeChat (not on this device) leaves it unpaid
        AppHost.tap(pay.findViewById(R.id.ll_contact));
        // The contact dialog is checked as tappable before its answer is tapped.
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        AppHost.tap(pay.findViewById(R.id.iv_next));
        // The pay screen is built from the intent the next button started.
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, AppHost.awaitStarted(PayActivity.class, 10000))
                .setup().get();
        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        // The first book in the order records an amount of 2, the plus tap's count as the server
        // got it.
        assertEquals(2, order.books.get(0).getAsJsonObject().get("amount").getAsInt());
        assertEquals(coupon.code, order.couponCode);
        // The stored price is two copies plus the stored express fee minus 5, within 0.001; with a
        // unit of 30 and a fee of 22 it is 77.
        assertEquals(unit * 2 + order.expressFee - 5, order.price, 0.001);
        AppHost.assertTappable(payScreen.getWindow().getDecorView());
        AppHost.tap(payScreen.findViewById(R.id.weixin_pay));
        AppHost.waitFor("WeChat's answer", () -> "您还未安装微信客户端".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // Payment ended at the WeChat toast, so the order must still be unpaid.
        assertFalse(order.paid());
    }

    @Test
    public void theBindingChosenInThePrintSheetIsWhatTheServerPrices() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019003", "secret03");
        new AddressApi(app).saveAddress("", null, "Qian Ba", "上海市", "", "徐汇区", "8 River Road", null, "13700019903");

        ShoppingCartActivity cart = cartOf(app, "Bound Book");
        TextView total = cart.findViewById(R.id.tv_total_price);
        // soft is the first total, before any binding is chosen; the hard binding must cost more
        // than it.
        double soft = Double.parseDouble(total.getText().toString().substring(1));
        RecyclerView list = cart.findViewById(R.id.lrv_select_book);
        // The row's print-information field opens the print sheet, taken below as the manager's
        // first fragment.
        AppHost.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_produce_information_select));
        AppHost.waitFor("the print sheet", () -> !cart.getSupportFragmentManager().getFragments().isEmpty(), 5000);
        View sheet = cart.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView options = sheet.findViewById(R.id.rv_print_customize);
        // the sheet: the binding heading, then its choices
        options.scrollToPosition(2);
        AppHost.waitFor("the hard binding", () -> options.findViewHolderForAdapterPosition(2) != null, 5000);
        View tile = options.findViewHolderForAdapterPosition(2).itemView;
        assertNotNull(AppHost.findText(tile, "精装"));
        AppHost.assertTappable(sheet);
        // Tapping the tile's cover chooses the binding, and confirm closes the sheet so the cart
        // shows the new total.
        AppHost.tap(tile.findViewById(R.id.iv_cover));
        AppHost.tap(sheet.findViewById(R.id.btn_confirm));
        // The new total is kept as text so the server's price can be matched to the same digits.
        String hard = total.getText().toString();
        assertTrue(Double.parseDouble(hard.substring(1)) > soft);

        FirstPayInfoActivity pay = checkout(cart);
        TextView books = pay.findViewById(R.id.tv_price_pay);
        // The form must show "¥ " and then the cart's digits, so the server priced the binding
        // chosen in the sheet.
        AppHost.waitFor("the server's price", () -> books.getText().toString().equals("¥ " + hard.substring(1)), 10000);
        // the second express, where its row is drawn: the server prices it
        AppHost.tap(row(pay.findViewById(R.id.rv_express), "顺丰速运"));
        TextView express = pay.findViewById(R.id.tv_express_pay);
        AppHost.waitFor("the express's price", () -> express.getText().toString().equals("+¥22.00"), 10000);
    }

    @Test
    public void withoutAnAddressTheOrderIsRefused() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019002", "secret02");

        FirstPayInfoActivity pay = checkout(cartOf(app, "No Address Book"));
        // Without an address the form raises a popup with the settings link; the wait needs both
        // the popup and that link's text.
        AppHost.waitFor("the ask for an address", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "去设置") != null, 10000);
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        // next is tapped with the popup still up: the address toast shows and no order of this
        // user reaches the store.
        AppHost.tap(pay.findViewById(R.id.iv_next));
        assertEquals("请填写地址", String.valueOf(ShadowToast.getTextOfLatestToast()));
        long me = server.users.find("13700019002").id;
        assertFalse(server.store.orders.values().stream().anyMatch(o -> o.userId == me));

        // the form's own way out: an address set there comes back to the form, which then places the order
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "去设置"));
        // The intent the form started is kept and given to receiveResult below, so the result
        // answers that request.
        Intent toAddress = AppHost.awaitStarted(ModifyAddrActivity.class, 5000);
        ModifyAddrActivity add = Robolectric.buildActivity(ModifyAddrActivity.class, toAddress).setup().get();
        ((android.widget.EditText) add.findViewById(R.id.et_recipient_name)).setText("Sun Qi");
        ((android.widget.EditText) add.findViewById(R.id.et_recipient_phone)).setText("13700019902");
        ((android.widget.EditText) add.findViewById(R.id.et_recipient_detailAddress)).setText("7 Bay Road");
        AppHost.tap(add.findViewById(R.id.rl_recipient_addres));
        // Picking the first child of the city picker sets the area, so commit can succeed.
        AppHost.tap(((android.view.ViewGroup) add.findViewById(R.id.citypicker)).getChildAt(0));
        AppHost.tap(add.findViewById(R.id.commit_btn));
        AppHost.waitFor("the saved address", add::isFinishing, 10000);
        // Robolectric does not carry results between activities, so the edit screen's result
        // intent is handed to the form as a RESULT_OK answer.
        shadowOf(pay).receiveResult(toAddress, android.app.Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The form fills the name and phone rows from the returned address.
        assertEquals("姓名：Sun Qi", ((TextView) pay.findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("电话：13700019902", ((TextView) pay.findViewById(R.id.tv_phone)).getText().toString());
        // the contact is the addressee (the ripple row answers once its ripple has run)
        // (the price's loading dialog may come and go over it meanwhile)
        AppHost.tap(pay.findViewById(R.id.ll_contact));
        View[] question = new View[1];
        // All shown dialogs are searched, not just the latest, since a loading dialog may be the
        // latest; the matching decor view is kept in the array to be used after the lambda.
        AppHost.waitFor("the contact's question", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppHost.findText(question[0] = d.getWindow().getDecorView(), "是") != null), 5000);
        View sameAsAddressee = question[0];
        AppHost.assertTappable(sameAsAddressee);
        AppHost.tap(AppHost.findText(sameAsAddressee, "是"));
        // the order needs the server's express choices, which the form lists once they are in
        AppHost.waitFor("the express choices", () -> AppHost.texts(pay.getWindow().getDecorView()).contains("普通快递(默认)"), 10000);
        // next is tapped only once the default express row shows, since the order needs the
        // express choices.
        AppHost.tap(pay.findViewById(R.id.iv_next));
        AppHost.awaitStarted(PayActivity.class, 10000);
        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        // The stored order carries the address set from the form.
        assertEquals("Sun Qi", order.address.get("name").getAsString());
        assertFalse(order.paid());
    }

    /** A T恤 with two sizes from the preview is listed with them, and its order carries both, shown in its details. */
    @Test
    public void aTShirtWithTwoSizesIsListedAndOrderedWithBoth() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064101", "secret64");
        long me = server.users.find("13700064101").id;
        new AddressApi(app).saveAddress("", null, "Zhou Jiu", "上海市", "", "徐汇区", "6 River Road", null, "13700064102");
        // createBook with kind 8 makes the T恤 work; the first element of its result is the work's
        // id.
        String shirt = new BookModle(app).createBook("0", 8, new HashMap<>())[0];

        // The two sizes go in as the listdata extra, and the row shows them joined in one size
        // text.
        ShoppingCartActivity cart = cart(app, new Intent(app, ShoppingCartActivity.class).putExtra("book_ids", new String[]{shirt})
                .putStringArrayListExtra("listdata", new ArrayList<>(Arrays.asList("M", "XL"))));
        View row = ((RecyclerView) cart.findViewById(R.id.lrv_select_book)).findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(AppHost.findText(row, "尺码 : M、XL"));
        assertNotNull(AppHost.findText(row, "材质:平装"));
        FirstPayInfoActivity pay = checkout(cart);
        AppHost.waitFor("the express choices", () -> AppHost.texts(pay.getWindow().getDecorView()).contains("普通快递(默认)"), 10000);
        AppHost.tap(pay.findViewById(R.id.ll_contact));
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        AppHost.tap(pay.findViewById(R.id.iv_next));
        AppHost.awaitStarted(PayActivity.class, 10000);
        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        // Each chosen size reaches the server as its own entry with amount 1, in the order given.
        assertEquals("[{\"size\":\"M\",\"amount\":1},{\"size\":\"XL\",\"amount\":1}]",
                order.books.get(0).getAsJsonObject().get("shirt_size").toString());
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class)
                .putExtra("orderid", String.valueOf(order.id))).setup().get();
        // The detail screen, opened by the order's id, shows each size with its count.
        AppHost.waitFor("the sizes in the detail", () -> AppHost.texts(detail.getWindow().getDecorView()).contains("尺码：M×1、XL×1"), 10000);
    }

    /** A 精装 work's row shows 精装 and its price, as the server gives its own binding first. */
    @Test
    public void aHardBoundWorksRowShowsHardBinding() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064103", "secret64");
        ShoppingCartActivity soft = cartOf(app, "Soft Book");
        double softPrice = Double.parseDouble(((TextView) soft.findViewById(R.id.tv_total_price)).getText().toString().substring(1));
        // bookIds on the first cart gives the id of the work that cartOf created.
        String book = soft.bookIds[0];
        // With the stored binding id set to 2, a fresh cart for the same work opens with 精装 chosen
        // and a higher total than the first cart.
        server.store.books.get(Long.parseLong(book)).bindingId = 2;

        ShoppingCartActivity cart = cart(app, new Intent(app, ShoppingCartActivity.class).putExtra("book_ids", new String[]{book}));
        View row = ((RecyclerView) cart.findViewById(R.id.lrv_select_book)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("精装", ((TextView) row.findViewById(R.id.tv_produce_information_select)).getText().toString());
        assertTrue(Double.parseDouble(((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString().substring(1)) > softPrice);
    }

    /** At checkout the best coupon, a postage one, is picked; the coupon list opened, closed with back and opened again
     * still counts that one coupon once when it is confirmed. */
    @Test
    public void aPostageCouponPickedAtCheckoutIsCountedOnceAfterTheListOpensAgain() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700066981", "secret81");
        // This express coupon is the user's only coupon, so it is the one the checkout picks.
        server.store.giveCoupon(server.users.find("13700066981").id, "运费立减", 8, 0, 30, "express");
        new AddressApi(app).saveAddress("", null, "Li Si", "上海市", "", "徐汇区", "3 Lake Road", null, "13700066982");

        FirstPayInfoActivity pay = checkout(cartOf(app, "Postage Book"));
        TextView count = pay.findViewById(R.id.tv_code_count);
        // The count shows one coupon chosen only after the pick; the wait also needs
        // AppHost.loadsDone, so no load is still running.
        AppHost.waitFor("the coupon picked", () -> "（已选1张）".contentEquals(count.getText()) && AppHost.loadsDone(), 10000);
        View list = pay.findViewById(R.id.view_select_coupon);
        AppHost.tap(pay.findViewById(R.id.rl_code));
        AppHost.waitFor("the coupon list", () -> list.isShown() && AppHost.loadsDone(), 10000);
        // Back with the coupon list open closes the list and leaves the form in place.
        pay.onBackPressed();   // back closes the list
        assertFalse(list.isShown());
        AppHost.tap(pay.findViewById(R.id.rl_code));
        AppHost.waitFor("the coupon list again", () -> list.isShown() && AppHost.loadsDone(), 10000);
        // Opened again, the list must still report one chosen coupon, not two.
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).toString().contains("您已选中1张卡券"));
        AppHost.tap(list.findViewById(R.id.btn_bangding));
        AppHost.waitFor("the order's price", AppHost::loadsDone, 10000);
        // After confirming, the count still shows one coupon, so the coupon is counted once.
        assertEquals("（已选1张）", count.getText().toString());
    }

    /** A new book of the user's in the cart, its price and print options shown. */
    private static ShoppingCartActivity cartOf(Application app, String name) throws Exception {
        HashMap<String, String> title = new HashMap<>();
        title.put("title", name);
        // The server's answer is JSON; its book_id names the new work, given to the cart as a
        // one-element array.
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        return cart(app, new Intent(app, ShoppingCartActivity.class).putExtra("book_ids", new String[]{book}));
    }

    /** The cart the intent opens, its price and print options shown. */
    private static ShoppingCartActivity cart(Application app, Intent intent) {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        RecyclerView list = cart.findViewById(R.id.lrv_select_book);
        TextView total = cart.findViewById(R.id.tv_total_price);
        // the price, then the print options (a second load) bound to the row
        AppHost.waitFor("the cart's price and options", () -> list.findViewHolderForAdapterPosition(1) != null && total.getText().length() > 2
                && ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_produce_information_select)).length() > 0, 10000);
        return cart;
    }

    private static FirstPayInfoActivity checkout(ShoppingCartActivity cart) {
        AppHost.tap(cart.findViewById(R.id.cb_place_your_order));
        // The form is built from the intent the order button started, so it gets what the cart put
        // in it.
        return Robolectric.buildActivity(FirstPayInfoActivity.class, AppHost.awaitStarted(FirstPayInfoActivity.class, 5000)).setup().get();
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        View v = AppHost.findText(list, text);
        // Climbs until the parent is the list itself, so the view returned is the row and not the
        // text inside it.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }
}
