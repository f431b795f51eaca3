/*
 * Checks the settings dialog opened from the map and the back key on the home screen. The first
 * test moves both sliders and reads the music volume from the background player through
 * reflection. It then destroys the activity and clears the audio singletons, so that a second
 * launch must restore both volumes from saved preferences. The second test catches System.exit to
 * see that back on home quits.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.mirorix.bubble.base.BaseActivity;
import com.mirorix.bubble.dialog.SettingDialog;
import com.mirorix.bubble.setting.AppSettings;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.types.WYPoint;

import org.junit.Test;

import java.lang.reflect.Field;
import java.security.Permission;

/** The settings dialog from the map, the settings on the next start, and back on home. */
public class SettingsAndHomeTest extends GameTestBase {

	@Test
	public void settingsSlidersSetTheVolumesCloseSavesThemAndTheNextStartReadsThemBack() {
		launch();
		assertEquals(0.5f, volume(), 0);
		tap(240, 200);
		tap(62, 53);
		SettingDialog settings = (SettingDialog) Director.getInstance().getTopDialog();
		// The slider at y 200 sets the music, which the playing track follows at once; the slider
		// at y 314 sets the sound volume.
		slide(slider(settings, 200), 0.2f);
		assertEquals(0.2f, volume(), 0.02f);
		slide(slider(settings, 314), 0.8f);
		assertEquals(0.8f, AppSettings.getInstance().getSoundVolumn(), 0.02f);
		// Until the dialog closes, the stored music volume is still the 0.5 default.
		assertEquals(0.5f, activity.getSharedPreferences("myCustomSharedPrefs", 0).getFloat("music_volumn", 0.5f), 0);
		tap(button(settings, "onCloseClick"));
		assertNull(Director.getInstance().getTopDialog());
		assertEquals(0.2f, activity.getSharedPreferences("myCustomSharedPrefs", 0).getFloat("music_volumn", 0), 0.02f);

		// Clearing AppSettings and the static player makes the next launch build both again from
		// the saved preferences instead of reusing them.
		controller.pause().stop().destroy();
		AppSettings.getInstance().disposal();
		BaseActivity.bm = null;
		launch();
		assertTrue(playing());
		assertEquals(0.2f, volume(), 0.02f);
		assertEquals(0.8f, AppSettings.getInstance().getSoundVolumn(), 0.02f);
		tap(240, 200);
		tap(62, 53);
		Node dialog = Director.getInstance().getTopDialog();
		assertEquals(0.2f, slider(dialog, 200).getValue(), 0.02f);
		assertEquals(0.8f, slider(dialog, 314).getValue(), 0.02f);
	}

	@Test
	public void backOnHomeQuitsTheApp() {
		launch();
		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into an exception carrying
		// the exit status, so the test can catch the quit and the test run survives it.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back();
			fail("back on home did not quit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** The left volume of the playing background track. */
	private static float volume() {
		try {
			Field f = BaseActivity.bm.getClass().getDeclaredField("mBackgroundMediaPlayer");
			f.setAccessible(true);
			return shadowOf((MediaPlayer) f.get(BaseActivity.bm)).getLeftVolume();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Slider slider(Node root, float y) {
		for (Node n : nodes(root)) {
			if (n instanceof Slider && n.getPositionY() == y) {
				return (Slider) n;
			}
		}
		throw new AssertionError("no slider at " + y);
	}

	private void slide(Slider slider, float value) {
		WYPoint from = slider.convertToWorldSpace(slider.getWidth() / 2, slider.getHeight() / 2);
		// The drag runs from the slider's middle to the given fraction of its width, so 0.2 ends a
		// fifth of the way along. Both points are in world space.
		WYPoint to = slider.convertToWorldSpace(slider.getWidth() * value, slider.getHeight() / 2);
		drag(from.x, from.y, to.x, to.y);
	}
}
