/*
 * Robolectric tests that drive a merchant app's shop screens the way a user does: log in, open the
 * shop hub, open the information screen, open an editor, save, then check that the server's
 * merchant record, the "MyApplication" shared preferences, the screen text and the toast all
 * agree. Each helper builds the next screen from the intent the previous one started, so helpers
 * must be called in the app's own navigation order. The field editing ties edit() to back(). A
 * MediaStore provider, registered before every test, holds the images gallery() adds and maps a
 * camera's output URI back to a file path.
 */
package com.evtenor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evtenor.business.activity.*;
import com.evtenor.business.fm.Fm_ShopManage;
import com.evtenor.business.photos.activity.ImageCatalogChooseActivity;
import com.evtenor.business.photos.activity.ImageChooseActivity;
import com.evtenor.business.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopTest extends AppTest {
	/**
	 * Degrees that one map pixel covers on a web-mercator map at zoom 15, where the world is 256 *
	 * 2^15 = 8388608 px wide: 360 / 8388608 ≈ 0.0000429. The address test uses this factor for
	 * both latitude and longitude.
	 */
	private static final double DEGREES_PER_PIXEL_AT_15 = 360.0 / (256 * Math.pow(2, 15));
	/** The intent of the last editor ShopInformation started. */
	private Intent editing;

	// ---- the way there, as the user goes ----

	private ActivityController<Activity_ShopManage> shopManage() {
		// Starts from the order screen that login() returns; the hub opens from its shop-manage
		// tab.
		Activity_OrderManage orders = login();
		orders.findViewById(R.id.tv_shopmanage).performClick();
		// The hub is built from the intent the order screen started, so it gets the same extras,
		// and setup() runs it through to resumed.
		return Robolectric.buildActivity(Activity_ShopManage.class, started(orders)).setup();
	}

	private ActivityController<Activity_ShopInformation> shopInformation(Activity hub) {
		// The information row of whichever hub is passed in; tests that must later return to the
		// hub keep its controller.
		hub.findViewById(R.id.layout_shopinformation).performClick();
		return Robolectric.buildActivity(Activity_ShopInformation.class, started(hub)).setup();
	}

	private Activity_ShopInformation shopInformation() {
		return shopInformation(shopManage().get()).get();
	}

	/** Taps an editor row of ShopInformation and opens the editor it starts. */
	private <T extends Activity> T edit(Activity info, int row, Class<T> type) {
		info.findViewById(row).performClick();
		editing = started(info);
		// Fails at once if the row opens another screen, before any field of the wrong editor is
		// read.
		assertEquals(type.getName(), editing.getComponent().getClassName());
		return open(type, editing);
	}

	/** Waits for the editor to finish and hands its result to ShopInformation. */
	private void back(Activity info, Activity editor) {
		// Saving may answer only after a server round trip, so the result is read only once the
		// editor has called finish().
		until(editor::isFinishing);
		// Handing back the editor's own result code and data lets the information screen's
		// onActivityResult run as it would on a device, with the request that edit() recorded.
		shadowOf(info).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** What the user's return to a screen does: onRestart, onStart, onResume. */
	private static void comeBack(ActivityController<?> screen) {
		// Robolectric needs pause and stop first before restart; the screens tested here reload
		// data when they resume after that.
		screen.pause().stop().restart().resume();
	}

	private static String startedClass(Activity activity) {
		return started(activity).getComponent().getClassName();
	}

	private static SharedPreferences prefs() {
		// The same private preference file the app writes; tests read the keys tel,
		// storedescription, openstate, opentime, latitude and logourl from it.
		return app().getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
	}

	/** A one-colour picture, as a camera or the gallery leaves it on the device. */
	private static File picture(File file, int color) throws IOException {
		// Gallery folders such as Camera/ may not exist yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the colour read back at the centre pixel by shows() matches the
			// one written here exactly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The host's camera: writes the picture where the app asked, then answers RESULT_OK. */
	private static File takePicture(Activity activity, int color) throws IOException {
		Intent camera = started(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output URI points into MediaStoreProvider; the query below reads the DATA column of
		// that row to get the file path the app expects.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		String path;
		try (Cursor row = app().getContentResolver().query(output, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			path = row.getString(0);
		}
		File file = picture(new File(path), color);
		// The result carries no data; the picture exists only at the output path written just
		// above.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		return file;
	}

	/** Waits until the image view shows a picture whose centre has this colour. */
	private static void shows(Activity activity, int id, int color) {
		ImageView view = (ImageView) activity.findViewById(id);
		// The image may load in the background, so this polls. Pixel (24, 24) is the centre of the
		// 48 px pictures that picture() writes.
		until(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(24, 24) == color);
	}

	/** The device's gallery: pictures on external storage, each added to MediaStore as the host's scanner would. */
	private static void gallery(String[] folders, int[] colors) throws IOException {
		// folders and colors are parallel arrays; index i becomes <folder>/IMG_<i>.png, so
		// "Screenshots" at index 6 gives Screenshots/IMG_6.png in the bucket Screenshots.
		for (int i = 0; i < folders.length; i++) {
			File file = picture(new File(app().getExternalFilesDir(null), folders[i] + "/IMG_" + i + ".png"), colors[i]);
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DATA, file.getPath());
			// Into an empty store, index i gets id i + 1.
			app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		}
	}

	/**
	 * The device's MediaStore as far as the app meets it: the image rows (a picture's folder is its
	 * bucket) and the media scanner that Android asks for a camera intent's file:// output.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Column order of each row in images: the id, the file path, then the bucket. query()
		 * finds a projected column by its index here.
		 */
		private static final List<String> COLUMNS = Arrays.asList(MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		/**
		 * Rows in insert order; row k has id k + 1, so ids stay 1-based and unique as long as
		 * nothing is removed.
		 */
		private final List<String[]> images = new ArrayList<String[]>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
			// The bucket is the name of the file's parent folder, so .../Camera/IMG_0.png is in
			// bucket Camera. The same path inserted twice gives two rows.
			images.add(new String[] { String.valueOf(images.size() + 1), file.getPath(), file.getParentFile().getName() });
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DATA, path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A projection is required: it names the cursor's columns and its length sizes each
			// row. Only the three COLUMNS names may be asked for, since any other name gives index
			// -1.
			MatrixCursor cursor = new MatrixCursor(projection);
			// URIs outside the images collection get an empty cursor; selection, args and order
			// are ignored.
			if (!uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) return cursor;
			for (String[] image : images) {
				// The collection URI returns every row; an item URI such as .../images/media/3
				// returns only the row whose id is "3".
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals(image[0])) {
					Object[] row = new Object[projection.length];
					// Copies each asked-for column in projection order, e.g. a projection of {
					// DATA } gives a one-column row with the path.
					for (int i = 0; i < row.length; i++) row[i] = image[COLUMNS.indexOf(projection[i])];
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaStore() {
		// Routes every content resolver call for the "media" authority to a new
		// MediaStoreProvider, so each test starts with no images.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Opens the album flow from the screen that started ImageCatalogChooseActivity, in folder 0. */
	private static ImageChooseActivity pickFolder(Activity from) {
		// Takes the intent that from just started; the caller must have tapped its album option
		// just before.
		ImageCatalogChooseActivity catalog = open(ImageCatalogChooseActivity.class, started(from));
		AdapterView<?> folders = (AdapterView<?>) catalog.findViewById(R.id.lv_photos_imagecatalogchoose);
		// The folder list fills in the background, so this waits for its first row.
		until(() -> folders.getChildCount() > 0);
		// Requires the gallery to have been seeded with Camera pictures; row 0 is expected to be
		// that bucket.
		assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.title)).getText().toString());
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		// Returns the picture grid of the folder tapped above.
		return open(ImageChooseActivity.class, started(catalog));
	}

	private ActivityController<Activity_ShopPhotos> shopPhotos(Activity info) {
		info.findViewById(R.id.layout_shoppphotos).performClick();
		return Robolectric.buildActivity(Activity_ShopPhotos.class, started(info)).setup();
	}

	/** The "+" menu of the photos screen. */
	private static void addPhoto(Activity photos, int way) {
		photos.findViewById(R.id.iv_shopphotos_add).performClick();
		// The "+" menu is a PopupWindow, so it is found through the application's shadow, not as a
		// view of the activity.
		PopupWindow pop = shadowOf((android.app.Application) app()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// way is the id of a menu entry: R.id.tv_photo for the album or R.id.tv_takephotos for the
		// camera.
		pop.getContentView().findViewById(way).performClick();
	}

	private static ImageChooseActivity album(Activity photos) {
		addPhoto(photos, R.id.tv_photo);
		// The chooser screens are shared by shop photos and the logo; photosway "1" marks the
		// shop-photos flow, while the logo test expects "2".
		assertEquals("1", MyApplication.photosway);
		return pickFolder(photos);
	}

	private static void tapPicture(ImageChooseActivity chooser, int position) {
		AdapterView<?> grid = (AdapterView<?>) chooser.findViewById(R.id.gv_photos_imagechoose);
		// Grid cells appear as the folder loads; waiting for more than position children makes
		// sure the tapped cell exists.
		until(() -> grid.getChildCount() > position);
		// Passes position as both position and id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	// ---- each screen, as the user works through it ----

	@Test
	public void shopHubShowsTheShopOpensItsScreensAndDialsService() {
		Activity_ShopManage hub = shopManage().get();
		// The expected values are the seed data of the test server's merchant.
		assertEquals("易家小厨", text(hub, R.id.tv_shopname));
		assertEquals(4.0f, ((RatingBar) hub.findViewById(R.id.ratingbar_shopstart)).getRating(), 0);
		assertEquals("4.0", text(hub, R.id.tv_shopstarts));
		assertEquals("营业中", text(hub, R.id.tv_businesstimestate));
		assertEquals("09:00-22:00", text(hub, R.id.tv_businesstime));
		assertEquals("400-800-1234", text(hub, R.id.tv_servicephone));
		shows(hub, R.id.civ_icon, 0xffff6f6c); // the seed logo.png
		// Inflating the fragment's view on its own checks that it also holds the shop name field.
		assertNotNull(new Fm_ShopManage().onCreateView(LayoutInflater.from(hub), null, null).findViewById(R.id.tv_shopname));
		int[] rows = { R.id.layout_shopinformation, R.id.layout_messageinform, R.id.layout_backmoneymanae,
				R.id.layout_accountclear, R.id.layout_clientappraise, R.id.layout_amendpwd, R.id.layout_setting };
		Class<?>[] screens = { Activity_ShopInformation.class, Activity_MessageInform.class,
				Activity_BackMoneyManage.class, Activity_AccountClear.class, Activity_ClientComment.class,
				Activity_ChangePassword.class, Activity_SystemSetting.class };
		// rows[i] must open screens[i]; the two arrays are kept in step.
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), startedClass(hub));
		}

		hub.findViewById(R.id.layout_servicephone).performClick();
		Dialog dial = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话400-800-1234?", ((TextView) dial.findViewById(R.id.tv_dialog_dialphone_title)).getText().toString());
		dial.findViewById(R.id.ensure).performClick();
		Intent call = started(hub);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:400-800-1234"), call.getData());
		// Confirming the dial dialog both starts the call and closes the dialog.
		assertFalse(dial.isShowing());
	}

	@Test
	public void shopInformationShowsTheProfileAndOpensEachEditor() {
		Activity_ShopInformation info = shopInformation();
		assertEquals("易家小厨", text(info, R.id.iv_shopinformation_shopname));
		assertEquals("028-85550001", text(info, R.id.tv_shopinformation_shopphone));
		assertEquals("四川省成都市武侯区天府大道100号", text(info, R.id.tv_shopinformation_shoppaddress));
		assertEquals("正常营业", text(info, R.id.tv_shopinformation_businessstate));
		assertEquals("09:00-22:00", text(info, R.id.tv_shopinformation_businesstime));
		assertEquals("家常川菜，新鲜食材，欢迎光临。", text(info, R.id.tv_shopinformation_shopintro));
		// The photo count comes from a server call, so it is awaited; the seed merchant has two
		// photos.
		until(() -> "2".equals(text(info, R.id.tv_shopinformation_shoppphotos)));
		shows(info, R.id.iv_shopinformation_icon, 0xffff6f6c);

		int[] rows = { R.id.layout_shophead, R.id.layout_shopphone, R.id.layout_shoppaddress, R.id.layout_shoppphotos,
				R.id.layout_businessstate, R.id.layout_businesstime, R.id.layout_shopintro };
		Class<?>[] screens = { Activity_ShopLogoWay.class, Activity_ShopPhone.class, Activity_ShopAddress.class,
				Activity_ShopPhotos.class, Activity_ShopState.class, Activity_ChooseTime.class, Activity_ShopIntro.class };
		// Each pair is an extra's key and its expected value; an empty array means that screen
		// gets no extra checked.
		String[][] extras = { {}, { "phone", "028-85550001" }, {}, {}, { "businessstate", "正常营业" },
				{ "businesstime", "09:00-22:00" }, { "shopintro", "家常川菜，新鲜食材，欢迎光临。" } };
		for (int i = 0; i < rows.length; i++) {
			info.findViewById(rows[i]).performClick();
			Intent next = started(info);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the value at index 1 is compared, read under the key at index 0.
			if (extras[i].length > 0) assertEquals(extras[i][1], next.getStringExtra(extras[i][0]));
		}
	}

	@Test
	public void shopPhoneChecksAndSavesTheNumber() {
		Activity_ShopInformation info = shopInformation();
		Activity_ShopPhone editor = edit(info, R.id.layout_shopphone, Activity_ShopPhone.class);
		TextView phone = (TextView) editor.findViewById(R.id.et_changeshopphone);
		// An empty number is refused with a toast and the editor stays open.
		phone.setText("");
		editor.findViewById(R.id.iv_saveshopphone).performClick();
		assertEquals("请输入您的电话!", toast());
		assertFalse(editor.isFinishing());

		phone.setText("028-66668888");
		editor.findViewById(R.id.iv_saveshopphone).performClick();
		// After a save the new number must reach four places: the server's merchant record, the
		// preferences, the information screen and the toast.
		back(info, editor);
		assertEquals("028-66668888", merchant.tel);
		assertEquals("028-66668888", prefs().getString("tel", null));
		assertEquals("028-66668888", text(info, R.id.tv_shopinformation_shopphone));
		assertEquals("联系电话已更改为028-66668888", toast());
	}

	@Test
	public void shopIntroCountsWordsAndSavesTheText() {
		Activity_ShopInformation info = shopInformation();
		Activity_ShopIntro editor = edit(info, R.id.layout_shopintro, Activity_ShopIntro.class);
		// The seed intro has 15 characters, its Chinese punctuation included, so the count is per
		// character against a limit of 140.
		assertEquals("15/140", text(editor, R.id.tv_wordcount));
		((TextView) editor.findViewById(R.id.et_shopintro)).setText("老店新开");
		// Four characters give "4/140"; the count updates as the text changes, before any save.
		assertEquals("4/140", text(editor, R.id.tv_wordcount));
		editor.findViewById(R.id.iv_saveshopintro).performClick();
		back(info, editor);
		assertEquals("老店新开", merchant.storedescription);
		assertEquals("老店新开", prefs().getString("storedescription", null));
		assertEquals("老店新开", text(info, R.id.tv_shopinformation_shopintro));
		assertEquals("店铺简介已修改", toast());
	}

	@Test
	public void shopStatePausesAndReopens() {
		Activity_ShopInformation info = shopInformation();
		Activity_ShopState editor = edit(info, R.id.layout_businessstate, Activity_ShopState.class);
		// The visible check mark shows the current state: normal opening for the seed data.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.checkbox_normalopen).getVisibility());
		editor.findViewById(R.id.linear_pauseopne).performClick();
		editor.findViewById(R.id.iv_saveshopstate).performClick();
		back(info, editor);
		// Pausing stores "0" and normal opening stores "1", as the second half of this test
		// confirms.
		assertEquals("0", merchant.openstate);
		assertEquals("0", prefs().getString("openstate", null));
		assertEquals("暂停营业", text(info, R.id.tv_shopinformation_businessstate));
		assertEquals("营业状态已更改为暂停营业", toast());

		editor = edit(info, R.id.layout_businessstate, Activity_ShopState.class);
		// The editor opens again showing the state just saved.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.checkbox_pauseopne).getVisibility());
		editor.findViewById(R.id.linear_normalopen).performClick();
		editor.findViewById(R.id.iv_saveshopstate).performClick();
		back(info, editor);
		assertEquals("1", merchant.openstate);
		assertEquals("正常营业", text(info, R.id.tv_shopinformation_businessstate));
	}

	@Test
	public void openingHoursMustEndAfterTheStart() {
		Activity_ShopInformation info = shopInformation();
		Activity_ChooseTime editor = edit(info, R.id.layout_businesstime, Activity_ChooseTime.class);
		TimePicker start = (TimePicker) editor.findViewById(R.id.time1);
		TimePicker end = (TimePicker) editor.findViewById(R.id.time2);
		assertEquals(9, (int) start.getCurrentHour());
		assertEquals(22, (int) end.getCurrentHour());
		// 22:00 becomes 08:00, before the 09:00 start, so the save is refused and the editor stays
		// open.
		end.setCurrentHour(8);
		editor.findViewById(R.id.iv_savechoosetime).performClick();
		assertEquals("结束时间需在开始时间之后", toast());
		assertFalse(editor.isFinishing());

		start.setCurrentHour(8);
		start.setCurrentMinute(30);
		end.setCurrentHour(21);
		end.setCurrentMinute(5);
		editor.findViewById(R.id.iv_savechoosetime).performClick();
		back(info, editor);
		// Hours and minutes are stored zero-padded as HH:mm-HH:mm, so 8:30 and 21:05 give
		// "08:30-21:05".
		assertEquals("08:30-21:05", merchant.opentime);
		assertEquals("08:30-21:05", prefs().getString("opentime", null));
		assertEquals("08:30-21:05", text(info, R.id.tv_shopinformation_businesstime));
		assertEquals("营业时间已修改", toast());
	}

	@Test
	public void shopAddressIsSearchedTappedOnTheMapAndSaved() {
		Activity_ShopInformation info = shopInformation();
		Activity_ShopAddress editor = edit(info, R.id.layout_shoppaddress, Activity_ShopAddress.class);
		// Runs the main-thread tasks queued while the map screen was created, before the search
		// field is used.
		shadowOf(Looper.getMainLooper()).idle();
		TextView search = (TextView) editor.findViewById(R.id.et_location);
		search.setText("火星基地");
		editor.findViewById(R.id.iv_locate).performClick();
		// A place the search cannot find only toasts; nothing is picked.
		toasted("抱歉，未找到结果");

		search.setText("东长安街");
		editor.findViewById(R.id.iv_locate).performClick();
		toasted("北京市东城区东长安街1号");
		// A tap 60 px right of and 100 px above the centre, which the search moved to 39.9087, 116.4075.
		View map = editor.findViewById(R.id.mMapView);
		// Screen y grows downward, so a point above the centre lies north and raises the latitude,
		// and a point to the right raises the longitude.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				map.getWidth() / 2f + 60, map.getHeight() / 2f - 100, 0));
		toasted("北京市东城区王府井大街255号");

		editor.findViewById(R.id.iv_saveshopaddress).performClick();
		back(info, editor);
		assertEquals("北京市东城区王府井大街255号", merchant.address);
		// 100 px × 0.0000429 ≈ 0.00429, so the expected latitude is about 39.91299; the 60 px on
		// the next line give about 0.00257, a longitude near 116.41007.
		assertEquals(39.9087 + 100 * DEGREES_PER_PIXEL_AT_15, Double.parseDouble(merchant.latitude), 1e-9);
		assertEquals(116.4075 + 60 * DEGREES_PER_PIXEL_AT_15, Double.parseDouble(merchant.longitude), 1e-9);
		// The preferences hold the same latitude text the server got.
		assertEquals(merchant.latitude, prefs().getString("latitude", null));
		assertEquals("北京市东城区王府井大街255号", text(info, R.id.tv_shopinformation_shoppaddress));
		assertEquals("店铺地址已修改", toast());
	}

	@Test
	public void shopPhotosListDeleteAndAddFromTheCamera() throws IOException {
		Activity_ShopPhotos photos = shopPhotos(shopInformation()).get();
		AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.gd_shopphotos);
		// Both seed photos must be listed before their delete buttons are used.
		until(() -> grid.getChildCount() == 2);
		View delete = grid.getChildAt(0).findViewById(R.id.iv_deletephoto);
		View second = grid.getChildAt(1).findViewById(R.id.iv_deletephoto);
		until(() -> delete.getVisibility() == View.VISIBLE && second.getVisibility() == View.VISIBLE);
		delete.performClick();
		// The second delete is sent while the first is still waiting for its answer, and both
		// photos must still be removed.
		second.performClick(); // before the first delete answers
		// One success toast is awaited, then the grid and the server must both be empty.
		toasted("刪除图片成功");
		until(() -> grid.getAdapter().getCount() == 0);
		assertEquals(0, merchant.photos.size());

		addPhoto(photos, R.id.tv_takephotos);
		File taken = takePicture(photos, 0xff00ff00);
		until(() -> grid.getAdapter().getCount() == 1);
		assertEquals(1, merchant.photos.size());
		String url = merchant.photos.get(0).url;
		// The server keeps each uploaded image under the last path segment of its URL, so the
		// bytes it got must equal the file the camera wrote.
		assertTrue(Arrays.equals(Files.readAllBytes(taken.toPath()),
				server.state.images.get(url.substring(url.lastIndexOf('/') + 1))));
	}

	@Test
	public void albumPicksUpToFivePicturesAndUploadsThem() throws IOException {
		// Six Camera pictures and one in Screenshots, so the Camera folder picked below holds six.
		gallery(new String[] { "Camera", "Camera", "Camera", "Camera", "Camera", "Camera", "Screenshots" },
				new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xff00ffff, 0xffff00ff, 0xff000000 });
		ActivityController<Activity_ShopInformation> info = shopInformation(shopManage().get());
		ActivityController<Activity_ShopPhotos> photos = shopPhotos(info.get());
		ImageChooseActivity chooser = album(photos.get());
		assertEquals("Camera", text(chooser, R.id.title_photos_imagechoose));
		// The sixth tap goes over the limit of five and is refused with a toast.
		for (int i = 0; i < 6; i++) tapPicture(chooser, i);
		assertEquals("一次最多长传五张照片", toast());
		chooser.findViewById(R.id.iv_okphotos).performClick();
		toasted("上传店铺图集成功");
		assertTrue(chooser.isFinishing());
		// Finishing the upload closes the folder list as well as the picture grid.
		assertTrue(ImageCatalogChooseActivity.mImageCatalogChooseActivity.isFinishing());
		// The two seed photos plus the five uploaded give 7.
		assertEquals(7, merchant.photos.size());

		// The photos screen shows the new count only after the user returns to it.
		comeBack(photos);
		AdapterView<?> grid = (AdapterView<?>) photos.get().findViewById(R.id.gd_shopphotos);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
		comeBack(info);
		// The information screen likewise counts 7 only after its own return.
		until(() -> "7".equals(text(info.get(), R.id.tv_shopinformation_shoppphotos)));
	}

	@Test
	public void shopLogoIsPickedOrTakenAndShown() throws IOException {
		// Picture 0 is red and picture 1 is blue.
		gallery(new String[] { "Camera", "Camera" }, new int[] { 0xffff0000, 0xff0000ff });
		ActivityController<Activity_ShopManage> hub = shopManage();
		ActivityController<Activity_ShopInformation> info = shopInformation(hub.get());
		info.get().findViewById(R.id.layout_shophead).performClick();
		Activity_ShopLogoWay way = open(Activity_ShopLogoWay.class, started(info.get()));
		way.findViewById(R.id.btn_pick_photo).performClick();
		// "2" marks the logo flow of the shared chooser.
		assertEquals("2", MyApplication.photosway);
		ImageChooseActivity chooser = pickFolder(way);
		tapPicture(chooser, 0);
		// The second tap replaces the first for the logo: blue, from picture 1, is what is shown
		// below.
		tapPicture(chooser, 1);
		chooser.findViewById(R.id.iv_okphotos).performClick();
		toasted("上传店铺头像成功");
		String picked = merchant.logourl;
		assertTrue(picked.endsWith("/img/up1.png"));
		comeBack(info);
		// The preferences are awaited only after the information screen resumes.
		until(() -> picked.equals(prefs().getString("logourl", null)));
		shows(info.get(), R.id.iv_shopinformation_icon, 0xff0000ff);
		// The hub redraws its logo from the new value only after the user returns to it.
		comeBack(hub);
		shows(hub.get(), R.id.civ_icon, 0xff0000ff);

		info.get().findViewById(R.id.layout_shophead).performClick();
		way = open(Activity_ShopLogoWay.class, started(info.get()));
		way.findViewById(R.id.btn_take_photo).performClick();
		// The camera way needs no return to the information screen; it shows the green picture
		// directly.
		takePicture(way, 0xff00ff00);
		toasted("上传店铺头像成功");
		shows(info.get(), R.id.iv_shopinformation_icon, 0xff00ff00);
		assertEquals(merchant.logourl, prefs().getString("logourl", null));
	}

	@Test
	public void settingsShowTheVersionCheckForUpdatesAndTogglePush() {
		Activity hub = shopManage().get();
		hub.findViewById(R.id.layout_setting).performClick();
		Activity_SystemSetting settings = open(Activity_SystemSetting.class, started(hub));
		assertEquals("当前版本:1.0", text(settings, R.id.tvVersionInfo));
		settings.findViewById(R.id.layout_checkversion).performClick();
		toasted("已经是最新版本！");
		// With this property set to "2" the update check finds a newer version and shows a dialog;
		// it is cleared in finally so later tests see no update.
		System.setProperty("update.version", "2");
		try {
			settings.findViewById(R.id.layout_checkversion).performClick();
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(update.isShowing());
			assertEquals("最新版本：2", shadowOf(update).getMessage().toString());
		} finally {
			System.clearProperty("update.version");
		}
		CheckBox push = (CheckBox) settings.findViewById(R.id.cbTuiSong);
		boolean was = push.isChecked();
		settings.findViewById(R.id.layout_ispush).performClick();
		// Tapping the row flips the check box, and a second tap flips it back, whatever it started
		// at.
		assertEquals(!was, push.isChecked());
		settings.findViewById(R.id.layout_ispush).performClick();
		assertEquals(was, push.isChecked());
	}

	@Test
	public void htmlPagesLoadAboutUsAndCooperation() {
		Activity hub = shopManage().get();
		hub.findViewById(R.id.layout_aboutus).performClick();
		Activity_HtmlPages about = open(Activity_HtmlPages.class, started(hub));
		assertEquals("关于我们", text(about, R.id.title_htmlpages));
		assertEquals("http://www.vendor-site.example/download/about_B.html",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

		// The cooperation page is opened from the login screen, not from the hub.
		Activity_Login login = open(Activity_Login.class);
		login.findViewById(R.id.tv_collaborateexplain).performClick();
		Activity_HtmlPages cooperation = open(Activity_HtmlPages.class, started(login));
		assertEquals("合作说明", text(cooperation, R.id.title_htmlpages));
		assertEquals("http://www.vendor-site.example/download/CooperationExplain.html",
				shadowOf((WebView) cooperation.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	// ---- the rules behind those screens ----

	@Test
	public void hubRoundsTheGradeCutsTheHoursAndRedrawsStateOnReturn() {
		// The merchant record is changed before the hub opens, so the hub reads these values on
		// its first load.
		merchant.grade = "4.26";
		merchant.opentime = "08:30:00-22:00:00";
		ActivityController<Activity_ShopManage> hub = shopManage();
		// The grade is rounded to one decimal: 4.26 shows 4.3, and the rating bar is set to 4.3 as
		// well.
		assertEquals("4.3", text(hub.get(), R.id.tv_shopstarts));
		assertEquals(4.3f, ((RatingBar) hub.get().findViewById(R.id.ratingbar_shopstart)).getRating(), 0.001);
		// Seconds are cut from each half of the hours: "08:30:00-22:00:00" becomes "08:30-22:00".
		assertEquals("08:30-22:00", text(hub.get(), R.id.tv_businesstime));

		// The hub reads these preferences again each time it resumes; empty hours show as
		// 00:00-00:00.
		prefs().edit().putString("opentime", "").commit();
		comeBack(hub);
		assertEquals("00:00-00:00", text(hub.get(), R.id.tv_businesstime));
		prefs().edit().putString("openstate", "0").commit();
		comeBack(hub);
		assertEquals("暂停营业", text(hub.get(), R.id.tv_businesstimestate));
		// A paused shop shows the paused state and hides the hours.
		assertEquals(View.GONE, hub.get().findViewById(R.id.tv_businesstime).getVisibility());
	}

	@Test
	public void editorsCloseOnAnUnchangedValueAndStayOnARefusedOrFailedSave() {
		Activity_ShopInformation info = shopInformation();
		int[] rows = { R.id.layout_shopphone, R.id.layout_shopintro, R.id.layout_businessstate };
		Class<?>[] editors = { Activity_ShopPhone.class, Activity_ShopIntro.class, Activity_ShopState.class };
		int[] saves = { R.id.iv_saveshopphone, R.id.iv_saveshopintro, R.id.iv_saveshopstate };
		for (int i = 0; i < rows.length; i++) {
			// Each seed value is saved unchanged, which closes the editor with RESULT_CANCELED and
			// no toast.
			Activity editor = edit(info, rows[i], editors[i].asSubclass(Activity.class));
			editor.findViewById(saves[i]).performClick();
			assertTrue(editor.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
			back(info, editor);
		}
		// None of the three unchanged saves showed a toast.
		assertNull(toast());
		assertEquals("028-85550001", text(info, R.id.tv_shopinformation_shopphone));

		Activity_ShopPhone editor = edit(info, R.id.layout_shopphone, Activity_ShopPhone.class);
		((TextView) editor.findViewById(R.id.et_changeshopphone)).setText("028-66668888");
		// With this city id the server answers that the user does not exist.
		merchant.cityid = "0"; // the server no longer knows this shop
		editor.findViewById(R.id.iv_saveshopphone).performClick();
		toasted("用户不存在!");
		// With the server stopped the save fails with a network error.
		server.stop();
		editor.findViewById(R.id.iv_saveshopphone).performClick();
		toasted("网络异常!");
		assertFalse(editor.isFinishing());
		// After both failures the preferences and the server record keep the seed number.
		assertEquals("028-85550001", prefs().getString("tel", null));
		assertEquals("028-85550001", merchant.tel);
	}

	@Test
	public void openingHoursAreCheckedToTheMinute() {
		Activity_ChooseTime editor = edit(shopInformation(), R.id.layout_businesstime, Activity_ChooseTime.class);
		TimePicker start = (TimePicker) editor.findViewById(R.id.time1);
		TimePicker end = (TimePicker) editor.findViewById(R.id.time2);
		// Each row is start hour, start minute, end hour, end minute: an end equal to the start
		// and an end one minute before it are both refused.
		int[][] rejected = { { 9, 0, 9, 0 }, { 9, 30, 9, 29 } };
		for (int[] times : rejected) {
			start.setCurrentHour(times[0]);
			start.setCurrentMinute(times[1]);
			end.setCurrentHour(times[2]);
			end.setCurrentMinute(times[3]);
			// Clearing the toasts makes toast() read this attempt's message, not the one before
			// it.
			ShadowToast.reset();
			editor.findViewById(R.id.iv_savechoosetime).performClick();
			assertEquals("结束时间需在开始时间之后", toast());
		}
		// 9:30 to 9:31 is the smallest accepted span.
		end.setCurrentMinute(31);
		editor.findViewById(R.id.iv_savechoosetime).performClick();
		until(editor::isFinishing);
		assertEquals("09:30-09:31", merchant.opentime);
	}

	@Test
	public void addressNeedsAPlaceBeforeSaving() {
		Activity_ShopInformation info = shopInformation();
		// Without a stored latitude the editor treats no place as chosen.
		prefs().edit().remove("latitude").commit();
		Activity_ShopAddress editor = edit(info, R.id.layout_shoppaddress, Activity_ShopAddress.class);
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.iv_saveshopaddress).performClick();
		assertEquals("请先选择店铺地址!", toast());
		assertFalse(editor.isFinishing());
		// The address is unchanged on the server.
		assertEquals("四川省成都市武侯区天府大道100号", merchant.address);
	}

	@Test
	public void photosUploadOnlyWhatIsChosenAndReportAFailedDelete() throws IOException {
		gallery(new String[] { "Camera", "Camera" }, new int[] { 0xffff0000, 0xff0000ff });
		Activity_ShopPhotos photos = shopPhotos(shopInformation()).get();
		addPhoto(photos, R.id.tv_takephotos);
		// A cancelled camera adds no photo.
		shadowOf(photos).receiveResult(started(photos), Activity.RESULT_CANCELED, null);

		ImageChooseActivity chooser = album(photos);
		chooser.findViewById(R.id.iv_okphotos).performClick();
		assertEquals("请先选择照片", toast());
		tapPicture(chooser, 0);
		tapPicture(chooser, 1);
		// Tapping picture 0 a second time deselects it, so only picture 1 is uploaded.
		tapPicture(chooser, 0);
		chooser.findViewById(R.id.iv_okphotos).performClick();
		toasted("上传店铺图集成功");
		// Two seed photos plus one uploaded give 3, and the new photo is last, at index 2.
		assertEquals(3, merchant.photos.size());
		String url = merchant.photos.get(2).url;
		assertTrue(Arrays.equals(Files.readAllBytes(new File(app().getExternalFilesDir(null), "Camera/IMG_1.png").toPath()),
				server.state.images.get(url.substring(url.lastIndexOf('/') + 1))));

		AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.gd_shopphotos);
		View delete = grid.getChildAt(0).findViewById(R.id.iv_deletephoto);
		until(() -> delete.getVisibility() == View.VISIBLE);
		// The delete below fails on the network, so no photo may be removed.
		server.stop();
		delete.performClick();
		toasted("网络异常或服务器异常!");
		// As in the album test the grid reloads only on return, so it still lists the two seed
		// photos, and the failed delete removed neither.
		assertEquals(2, grid.getAdapter().getCount());
	}
}
