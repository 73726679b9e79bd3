package gw.com.android.ui;

import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.ui.bulletin.NewListActivity;
import gw.com.android.ui.coin.deposit.DepositCoinActivity;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.kyc.KycActivity;
import gw.com.android.ui.kyc.bank.ProvinceArea;

/** Screens on the library stand-ins: date and options pickers, pull-to-refresh, the QR code. */
@RunWith(RobolectricTestRunner.class)
public class StandInScreensTest extends AppTestSupport.Started {

    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static View withText(View root, String text) {
        for (TextView v : findAll(root, TextView.class)) if (v.getText().toString().equals(text)) return v;
        return null;
    }

    /** The user turns a wheel to value: NumberPicker's own setter that tells its listener. */
    static void turn(NumberPicker wheel, int value) throws Exception {
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(wheel, value, true);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's click debounce included). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags over the view from y0 to y1. */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {y0, y0 + (y1 - y0) / 3, y1, y1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 10, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyDatePickerSendsTheChosenStartDate() throws Exception {
        login("80000003", "13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("type", 7);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        await(() -> a.findViewById(R.id.tvHistoryNoData).getVisibility() == View.VISIBLE);
        String wallet = "0x5f3a7c2e91b04d6a8e12c4f07b9d3a65e2c18f40";
        assertFalse(shows(root, wallet)); // the record of 2024-06-01 is not of today

        click(a.findViewById(R.id.tvhistorytime));
        Dialog picker = ShadowDialog.getLatestDialog();
        View sheet = picker.getWindow().getDecorView();
        turn(findAll(sheet, NumberPicker.class).get(0), 2023); // the year wheel
        TextView startField = sheet.findViewById(R.id.start_time);
        assertTrue(startField.getText().toString().startsWith("2023-"));
        click(sheet.findViewById(R.id.time_sure));

        await(() -> shows(root, wallet));
        assertTrue(shows(root, wallet));
        assertFalse(picker.isShowing());
    }

    @Test
    public void bulletinListRefreshesAndLoadsTheNextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewListActivity.class)
                .putExtra("typeCode", "notice").putExtra("typeName", "Notice");
        NewListActivity a = Robolectric.buildActivity(NewListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.newsListRecyclerView);
        View refresh = a.findViewById(R.id.newsListSmartRefreshLayout);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 400, 50); // pull up at the bottom: page 2 holds the eleventh bulletin
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 50, 400); // pull down at the top: page 1 again
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void bankAddressPickerFillsTheField() throws Exception {
        login("80000001", "13800000001");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        kyc.showBankSubmit2(new ArrayList<>(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(kyc.findViewById(R.id.openCardAddress));

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = findAll(sheet, NumberPicker.class);
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        click(withText(sheet, AppMain.getAppString(R.string.btn_confirm)));

        ProvinceArea province = ProvinceArea.buildProvinces().get(1);
        String address = province.name + " " + province.cities.get(1).name;
        assertEquals(address, ((TextView) kyc.findViewById(R.id.openCardAddressTxt)).getText().toString());
    }

    @Test
    public void depositShowsTheAddressAsQrCode() throws Exception {
        login("80000002", "13800000002");
        DepositCoinActivity a = Robolectric.buildActivity(DepositCoinActivity.class).setup().get();
        TextView address = a.findViewById(R.id.addressTxt);
        ImageView qr = a.findViewById(R.id.addressQRcodeImg);
        int size = cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(a, 150f);
        // the placeholder icon shows until the code for the loaded address is drawn
        await(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == size);

        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
        String read = new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(address.getText().toString(), read);
    }
}
