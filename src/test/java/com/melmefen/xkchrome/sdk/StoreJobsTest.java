/*
 * Drives the sdk's store screens against the local server, whose catalogue is seeded once for the
 * class. The catalogue holds a strip product with two variants, a description and a buy link, plus
 * a bulb and a remote in other categories. Each test builds its activities with Robolectric and
 * reads the intent a click records instead of launching it. The tests poll with waitFor because
 * categories, products and details arrive asynchronously. The helpers find the resumed category
 * page's grid, read product names from its adapter, and give the grid a size so it has rows to
 * click.
 */
package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.ui.AgentWebActivity;
import com.melmefen.xkchrome.sdk.ui.CustomerServiceActivity;
import com.melmefen.xkchrome.sdk.ui.ProductActivity;
import com.melmefen.xkchrome.sdk.ui.SelectProductActivity;
import com.melmefen.xkchrome.sdk.ui.StoreActivity;
import com.melmefen.xkchrome.sdk.ui.fragment.StoreFragment;
import com.melmefen.xkchrome.sdk.view.CustomerPostBarView;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.adapter.ProductAdapter;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The store: the server's categories and products, a product's page and its link, the app's own store, customer service. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends WithLocalServer {

    /**
     * Holds the server-issued id of the strip product, so the share post can tag it and its click
     * count can be read.
     */
    private static int strip;

    @BeforeClass
    public static void grantThePlanAndAddProducts() {
        server.grantPlan("STANDARD");
        // The strip goes under the Lights/Strips path, yet the tab assertions expect only Lights
        // and Controllers, with the strip listed under Lights beside the bulb.
        strip = server.addProduct("Lights/Strips", "Glow Strip", "GS-1", 1999, null);
        // Prices are in cents: 1999 and 3500 are shown on the product page as $19.99 and $35.
        server.addVariant(strip, "2 m", 1999);
        server.addVariant(strip, "5 m", 3500);
        // The description holds a link the product page must recolour, and the second argument is
        // the page the buy button opens.
        server.describeProduct(strip, "<p>Bright. <a href=\"https://maker.example/care\">Care</a></p>", "https://maker.example/gs-1");
        server.addProduct("Lights", "Bulb", "BU-1", 500, null);
        server.addProduct("Controllers", "Remote", "RC-1", 1500, null);
    }

    @Test
    public void theStoreShowsTheServersProductsAndAProductItsVariantsDescriptionCustomerPhotosAndCountedLink() throws Exception {
        SdkCoreTest.awaitInit();
        // A customer's photo tagging the strip.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/tc/app/sdk/v1/post/share")
                .header("Authorization", login())
                .post(RequestBody.create("{\"description\":\"mine\",\"postContents\":[{\"imageUrl\":\"" + server.base()
                        + "/uploads/public/p.png\",\"tags\":[{\"productId\":" + strip + "}]}]}", MediaType.get("application/json"))).build()).execute()) {
            // The share post is made with a shopper's own sdk login and tags the strip by id,
            // which gives the product page exactly one customer photo to show.
            assertTrue(r.body().string().contains("\"resultStatus\":true"));
        }

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TabLayout tabs = store.findViewById(R.id.tabs);
        // The wait expects two tabs, not three, because the strip's sub-category does not get a
        // tab of its own.
        waitFor("the categories", () -> tabs.getTabCount() == 2);
        assertEquals("Lights", tabs.getTabAt(0).getText().toString());
        assertEquals("Controllers", tabs.getTabAt(1).getText().toString());
        RecyclerView grid = productGrid(store);
        // The first tab's grid must list the strip, then the bulb, in the order they were seeded.
        waitFor("the products", () -> names(grid).equals(Arrays.asList("Glow Strip", "Bulb")));
        FreshSdkApp.assertOnScreen(store, tabs, grid);

        // Until it is laid out the grid has no size and no child rows, so there would be nothing
        // at index 0 to click.
        layOut(grid);
        grid.getChildAt(0).performClick();
        // The click only records the start, and the product activity is then built from that
        // recorded intent.
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, opened).setup().get();
        TextView name = product.findViewById(R.id.product_name);
        waitFor("the product", () -> "Glow Strip".contentEquals(name.getText()));
        ViewGroup variants = product.findViewById(R.id.variants);
        assertEquals(2, variants.getChildCount());
        assertEquals("5 m", ((TextView) variants.getChildAt(1).findViewById(R.id.variant_name)).getText().toString());
        // 1999 cents shows as $19.99, while 3500 cents shows as $35 with no trailing zeros.
        assertEquals("$19.99", ((TextView) variants.getChildAt(0).findViewById(R.id.variant_price)).getText().toString());
        assertEquals("$35", ((TextView) variants.getChildAt(1).findViewById(R.id.variant_price)).getText().toString());
        // When variants are listed, the single-price view is hidden.
        assertEquals(View.GONE, product.findViewById(R.id.one_price).getVisibility());
        // The description's link text is recoloured by Jsoup.
        WebView description = product.findViewById(R.id.web);
        // The description is loaded as data with a base URL, and the last such load is the HTML
        // checked here.
        String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
        // The pattern accepts any colour value but requires the link text to sit in a font tag
        // inside the anchor unchanged; (?s) lets .* cross line breaks.
        assertTrue(html, html.matches("(?s).*<a href=\"https://maker.example/care\"><font color=\"[^\"]+\">Care</font></a>.*"));
        View photos = product.findViewById(R.id.customer_photo_gallery);
        // Customer photos load after the page opens, so the gallery's visibility is polled; its
        // one item matches the single share post above.
        waitFor("the customer photos", () -> photos.getVisibility() == View.VISIBLE);
        assertEquals(1, ((CustomerPostBarView) photos).getAdapter().getItemCount());

        View buy = product.findViewById(R.id.tvBuyNow);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        Intent web = shadowOf(product).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://maker.example/gs-1", web.getStringExtra("agent_web_url"));
        // The server counts the click asynchronously, so the count is polled until it is exactly
        // 1.
        waitFor("the counted click", () -> server.productClicks(strip) == 1);
    }

    @Test
    public void withTheAppsOwnStoreSetAProductTapHandsItsSkuToTheApp() throws Exception {
        SdkCoreTest.awaitInit();
        // This setting sends product taps to the app, and the finally block clears it so the other
        // tests see the default.
        server.setCustomerSetting(null, "APP_NATIVE_STORE");
        try {
            // getCustomerSetting fetches the setting, and the wait then checks the value stored
            // under productDetailPageDestination in MMKV.
            TeamCircleSDK.getInstance().getCustomerSetting();
            waitFor("the setting", () -> "APP_NATIVE_STORE".equals(MMKV.defaultMMKV().getString("productDetailPageDestination", "")));
            AtomicReference<String> tapped = new AtomicReference<>();
            TeamCircleSDK.getInstance().registerTeamCircleListener(new TeamCircleListener() {
                @Override
                public void teamCircleTapProduct(String productCode) {
                    tapped.set(productCode);
                }
            });

            StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
            TabLayout tabs = store.findViewById(R.id.tabs);
            waitFor("the categories", () -> tabs.getTabCount() == 2);
            RecyclerView grid = productGrid(store);
            waitFor("the products", () -> names(grid).size() == 2);
            layOut(grid);
            // Index 1 is the bulb, so its code, BU-1, should be handed to the listener.
            grid.getChildAt(1).performClick();
            waitFor("the hand-over", () -> tapped.get() != null);
            assertEquals("BU-1", tapped.get());
            // No activity is started, because the tap goes only to the listener.
            assertNull(shadowOf(store).getNextStartedActivity());
        } finally {
            server.setCustomerSetting(null, null);
        }
    }

    @Test
    public void theStoresContactOpensCustomerServiceWithTheServersPhoneAndEmailAndLinksInTheAppsWebView() throws Exception {
        SdkCoreTest.awaitInit();
        // Seeds the company phone and email that the customer service screen fetches.
        server.setCompany("+15550100", "care@vendor.example");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        store.findViewById(R.id.contact).performClick();
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), opened.getComponent().getClassName());

        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, opened).setup().get();
        List<String> hosts = new ArrayList<>();
        // Each of the three link buttons must open the in-app web activity; only each link's host
        // is compared, in button order.
        for (int id : new int[]{R.id.melmefen, R.id.facebook, R.id.instagram}) {
            service.findViewById(id).performClick();
            Intent web = shadowOf(service).getNextStartedActivity();
            assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
            hosts.add(android.net.Uri.parse(web.getStringExtra("agent_web_url")).getHost());
        }
        assertEquals(Arrays.asList("www.vendor.example", "www.facebook.com", "www.instagram.com"), hosts);

        TextView phone = service.findViewById(R.id.company_phone);
        TextView email = service.findViewById(R.id.company_email);
        // The details arrive after the screen opens, so the phone text is polled before either
        // view is read.
        waitFor("the company's details", () -> "+15550100".contentEquals(phone.getText()));
        assertEquals("care@vendor.example", email.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        // Tapping the phone opens the dialer with the number as a tel URI rather than placing a
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        email.performClick();
        // The email tap starts a wrapping intent, so the mail intent is taken from its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(service).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("care@vendor.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void typingInTheProductPickerBeforeAnyCategoryIsThereKeepsItOpen() throws Exception {
        SdkCoreTest.awaitInit();
        // A fresh process has no categories cached, and the server (it answers under its own lock)
        // holds back its categories while the user types.
        Field cache = StoreRepository.class.getDeclaredField("mInstance");
        cache.setAccessible(true);
        cache.set(null, null);
        SelectProductActivity select;
        // The looper is idled for 300 ms inside the lock, so any work the typing schedules runs
        // while no categories exist yet; leaving the lock lets the server answer.
        synchronized (server) {
            select = Robolectric.buildActivity(SelectProductActivity.class).setup().get();
            ((SearchView) select.findViewById(R.id.searchView)).getInputEditText().setText("Glow");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        TabLayout tabs = select.findViewById(R.id.tabs);
        // Two tabs appearing after the lock is released show that the picker stayed open and still
        // loaded its categories.
        waitFor("the categories", () -> tabs.getTabCount() == 2);
    }

    // ---- helpers ----

    private static String login() throws Exception {
        // Logs the fixed shopper account in over plain HTTP and returns the access token from
        // resultData; the share post uses it as its Authorization header.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/tc/app/sdk/v2/account/login")
                .post(RequestBody.create("{\"thirdPartyId\":\"shopper\",\"accountName\":\"shopper\"}", MediaType.get("application/json"))).build()).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("resultData").get("accessToken").getAsString();
        }
    }

    /** The product grid of the shown category. */
    private static RecyclerView productGrid(StoreActivity store) throws Exception {
        // Polls because the category page's fragment and adapter attach asynchronously. Only a
        // resumed StoreFragment is taken, so the grid of the shown tab is chosen over other
        // StoreFragments that exist but are not resumed.
        AtomicReference<RecyclerView> grid = new AtomicReference<>();
        waitFor("the category's page", () -> {
            for (Fragment f : store.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoreFragment && f.isResumed()) {
                    grid.set(f.getView().findViewById(R.id.recycler_view));
                }
            }
            return grid.get() != null && grid.get().getAdapter() != null;
        });
        return grid.get();
    }

    /**
     * Names come from the adapter's data rather than from child views, so this works before the
     * grid is laid out.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (ProductBean product : ((ProductAdapter) grid.getAdapter()).getData()) {
            names.add(product.getProductName());
        }
        return names;
    }

    private static void layOut(View view) {
        // Exact 1080 by 1920 specs give the grid a phone-sized area, enough for its first rows to
        // be bound as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
