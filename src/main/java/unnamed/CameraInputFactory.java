/*
 * Creates a camera2 InputConfiguration from a width, a height and an image format.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

public final class CameraInputFactory
{
	public static InputConfiguration createInputConfiguration(final int inputWidth, final int inputHeight, final int format) {
		return new InputConfiguration(inputWidth, inputHeight, format);
	}
}
