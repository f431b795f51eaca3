/*
 * Calls loading, list, page, particle, dialog, file cache, encoding and hashing code directly.
 * Each test sets up what a caller would and checks the result on the running scene or on disk.
 * Most tests launch the app first so that the director and the home scene exist; the file cache
 * and encoding tests work without it.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.mirorix.bubble.sound.AndroidAudio;
import com.mirorix.bubble.util.DialogFactory;
import com.mirorix.bubble.util.DigidOpt;
import com.mirorix.bubble.util.ParticleFlower;
import com.mirorix.bubble.widget.MKBaseAdapter;
import com.mirorix.bubble.widget.MKListView;
import com.mirorix.bubble.widget.MKScrollView;
import com.mirorix.bubble.widget.MyPageControl;
import com.mirorix.connect.Connect;
import com.mirorix.recommend.FileCache;
import com.mirorix.recommend.Global;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Public parts that nothing in the app calls yet, each called as a caller would. */
public class UncalledPartsTest extends GameTestBase {

	@Test
	public void loadingSceneShowsTheSplashThenLoadsSoundsAndGoesHome() throws Exception {
		launch();
		Field pool = AndroidAudio.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		// The static sound pool is captured before the loading scene runs, so a different object
		// afterwards shows that the scene loaded the sounds again.
		Object loaded = pool.get(null);
		LoadingScene loading = new LoadingScene();
		Director.getInstance().replaceScene(loading);
		assertSame(loading, scene());
		// The splash sprite is the loading layer's first child, and 0.1 s later the scene has
		// already gone home.
		assertEquals("images/Default@2x.png", ((Sprite) loading.getCurrentLayer().getChildren().get(0)).getTexture().getName());
		idle(0.1f);
		assertTrue(scene() instanceof HomeScene);
		assertNotSame(loaded, pool.get(null));
	}

	@Test
	public void listViewLaysOutItemsRebuildsOnADataChangeAndReportsClicks() {
		launch();
		// The count is held in an array so that the anonymous adapter can report a new size after
		// the test changes it.
		final int[] count = { 2 };
		final List<Integer> clicked = new ArrayList<Integer>();
		MKBaseAdapter adapter = new MKBaseAdapter() {
			public int getCount() {
				return count[0];
			}

			public long getItemId(int position) {
				return position;
			}

			public Button getView(int position, Button convertView, Node parent) {
				// Each button carries its position to the list's callback method, which is how a
				// tap reaches the click listener with the item's index.
				return Button.make(R.drawable.btn_get, 0, 0, 0, new TargetSelector(parent, MKScrollView.CALL_BACK_METHOD, new Object[] { position }));
			}
		};
		MKListView list = new MKListView();
		list.setSize(480, 300);
		list.setPosition(0, 450);
		list.setOnVewItemClick((position, button) -> clicked.add(position));
		((HomeScene) scene()).getCurrentLayer().addChild(list, 5);
		list.setAdapter(adapter);
		// Items sit side by side with a 20 px gap, so item i is at i times (button width + 20).
		float step = list.nodeCache.get(0).getWidth() + 20;
		assertEquals(step, list.nodeCache.get(1).getPositionX(), 0);

		count[0] = 3;
		adapter.notifyDataSetChanged();
		// After the data change the list is rebuilt: three cached items, exactly three buttons in
		// its tree with none left over, and the layout starting at 0 again.
		assertEquals(3, list.nodeCache.size());
		assertEquals(3, nodes(list).stream().filter(n -> n instanceof Button).count());
		assertEquals(0, list.nodeCache.get(0).getPositionX(), 0);
		assertEquals(2 * step, list.nodeCache.get(2).getPositionX(), 0);

		tap(list.nodeCache.get(1));
		assertEquals(List.of(1), clicked);
	}

	@Test
	public void pageControlParticleFlowerAndFactoryDialogWorkOnAScene() {
		launch();
		Node layer = ((HomeScene) scene()).getCurrentLayer();
		MyPageControl pages = new MyPageControl(10);
		Sprite first = Sprite.make(R.drawable.btn_get), second = Sprite.make(R.drawable.btn_get);
		pages.addPage(first);
		// The null page is skipped, so the control counts two pages.
		pages.addPage(null);
		pages.addPage(second);
		pages.setIndicator("images/planet/btn-planet1@2x.png", "images/planet/btn-planet1-dark@2x.png", 240, 40);
		pages.setPageInitial(1);
		layer.addChild(pages.getPageControl());
		assertEquals(2, pages.getPageControl().getPageCount());
		assertEquals(0, second.getPositionX(), 0);
		assertEquals(3, pages.getPageControl().getChildren().size());

		Node flower = ParticleFlower.make();
		layer.addChild(flower);
		assertSame(layer, flower.getParent());

		// The dialog made with a null argument still gets a sprite background, and back closes it
		// without leaving the home scene.
		Dialog dialog = DialogFactory.getInstance().createDialog(null);
		assertTrue(dialog.getBackground() instanceof Sprite);
		dialog.show(true);
		assertSame(dialog, Director.getInstance().getTopDialog());
		back();
		assertNull(Director.getInstance().getTopDialog());
		assertTrue(scene() instanceof HomeScene);
	}

	@Test
	public void fileCacheSavesIconsChecksApksAndClearsAllButDownloadingFiles() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		FileCache cache = FileCache.getInstance(app);
		assertTrue(cache.savaBmpData("http://games.example/icons/game2.png", Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888)));
		Bitmap icon = cache.getBmp("http://games.example/icons/game2.png");
		assertEquals(12, icon.getWidth());
		assertEquals(8, icon.getHeight());

		String apkUrl = "http://games.example/apk/game2.apk";
		// No file counts as missing, and so does an empty one. Only a copy of a real apk counts as
		// present.
		assertFalse(cache.isFileExist(app, apkUrl));
		new FileOutputStream(app.getFileStreamPath("game2.apk")).close();
		assertFalse(cache.isFileExist(app, apkUrl));
		Files.copy(new File(apkPath()).toPath(), app.getFileStreamPath("game2.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertTrue(cache.isFileExist(app, apkUrl));

		new FileOutputStream(app.getFileStreamPath("game3.apk")).close();
		// Files named in the static downloading set must survive the clear. The name is removed
		// again in finally, so other tests see the set unchanged.
		Global.downLoadingFile.add("game3.apk");
		try {
			assertTrue(FileCache.clearApkAndIcon(app));
		} finally {
			Global.downLoadingFile.remove("game3.apk");
		}
		// The clear removes both the icon, stored under the bare name game2, and the finished apk.
		assertFalse(app.getFileStreamPath("game2").exists());
		assertFalse(app.getFileStreamPath("game2.apk").exists());
		assertTrue(app.getFileStreamPath("game3.apk").exists());
	}

	/** The app's own resource apk, which the build makes. */
	private static String apkPath() throws Exception {
		Properties p = new Properties();
		p.load(UncalledPartsTest.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		return p.getProperty("android_resource_apk");
	}

	@Test
	public void digidValuesRoundTripTamperingReadsZeroAndMd5IsUpperHex() {
		String stored = DigidOpt.enCode(123);
		assertEquals(123, DigidOpt.deCode(stored));
		String other = DigidOpt.enCode(124);
		// The mixed string is another value's encoding with its last character taken from this
		// one's, and decoding it must give 0.
		assertEquals(0, DigidOpt.deCode(other.substring(0, other.length() - 1) + stored.charAt(stored.length() - 1)));
		// This is the standard MD5 digest of abc, in uppercase hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Connect.MD5("abc"));
	}
}
