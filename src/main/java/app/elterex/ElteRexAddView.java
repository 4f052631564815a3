package app.elterex;

import app.mvp.BaseView;

public interface ElteRexAddView extends BaseView {

	/**
	 * The only addition to BaseView is this saving-state setter.
	 */
	public void setSaving(boolean z);

	/** The saving state under the name the failed save (DispatchHandler) calls. */
	default void showSaveResult(boolean saved) {
		setSaving(saved);
	}
}
