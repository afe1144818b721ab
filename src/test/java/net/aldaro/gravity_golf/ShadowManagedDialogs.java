package net.aldaro.gravity_golf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Managed dialogs as the framework runs them: created once (and its content installed) by
 * onCreateDialog, then prepared by onPrepareDialog before every show. Robolectric's own shadow
 * prepares a dialog only once and before its content exists.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
	@RealObject Activity mActivity;
	final Map<Integer, Dialog> mDialogs = new HashMap<Integer, Dialog>();

	static boolean show(Activity a, Map<Integer, Dialog> dialogs, int id, Bundle args) {
		Dialog d = dialogs.get(id);
		if (d == null) {
			d = ReflectionHelpers.callInstanceMethod(Activity.class, a, "onCreateDialog", ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			if (d == null) return false;
			d.create();
			dialogs.put(id, d);
		}
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "onPrepareDialog", ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, d), ClassParameter.from(Bundle.class, args));
		d.show();
		return true;
	}

	static void dismiss(Map<Integer, Dialog> dialogs, int id) {
		Dialog d = dialogs.get(id);
		if (d == null) throw new IllegalArgumentException("no dialog with id " + id + " was ever shown");
		d.dismiss();
	}

	static void remove(Map<Integer, Dialog> dialogs, int id) {
		Dialog d = dialogs.remove(id);
		if (d != null) d.dismiss();
	}

	@Implementation
	protected void showDialog(int id) {
		show(mActivity, mDialogs, id, null);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return show(mActivity, mDialogs, id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		dismiss(mDialogs, id);
	}

	@Implementation
	protected void removeDialog(int id) {
		remove(mDialogs, id);
	}

	/** The same for tab activities, which Robolectric shadows apart. */
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowManagedDialogs {
	}
}
