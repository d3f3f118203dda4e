package unnamed;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

/** 适用于 CameraX library 提供程序的 Camera Config 工厂. */
public final class CameraConfigs {
	static {
		// The provider is held only in a local variable.
		CameraConfigProvider provider = CameraConfigProvider.EMPTY;
	}

	/**
	 * 为给定的相机生成 CameraConfig.
	 *
	 * @param cameraId         相机信息.
	 * @param context          上下文.
	 * @return 始终为 null.
	 */
	public static CameraConfig createConfig(CameraInfo cameraId, Context context) {
		// Always returns null, so callers must treat the config as absent.
		return null;
	}
}
