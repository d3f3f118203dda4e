/*
 * Shows a full-screen back-camera preview once camera permission is granted, and binds it with the
 * caller's ImageCapture to the current lifecycle. Camera asks for permission when it first enters
 * composition. Only after permission is granted does it create a PreviewView and call startCamera.
 * startCamera waits for the camera provider, unbinds earlier use cases, binds preview and capture,
 * and passes the bound Camera to onCameraInit. The caller keeps the ImageCapture to take photos
 * with.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package com.beltezo.cloud.ui.camera.shot

import android.Manifest
import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import unnamed.LogHelper

@Composable
fun Camera(
    imageCapture: ImageCapture,
    onCameraInit: (Camera) -> Unit = {},
) {
    val permissionState = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.CAMERA
        )
    )

    // Keyed on Unit, so the request is made once per entry into composition; granting it updates
    // permissionState and recomposes into the branch below.
    LaunchedEffect(Unit) {
        if (!permissionState.allPermissionsGranted) {
            permissionState.launchMultiplePermissionRequest()
        }
    }

    if (permissionState.allPermissionsGranted) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps one PreviewView across recompositions, so the LaunchedEffect keyed on it
        // binds the camera only once.
        val previewView = remember { PreviewView(context) }
        LaunchedEffect(previewView) {
            startCamera(
                context, lifecycleOwner, previewView,
                imageCapture, onCameraInit
            )
        }
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
    }
}

private fun startCamera(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    previewView: PreviewView,
    imageCapture: ImageCapture,
    onCameraInit: (Camera) -> Unit
) {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    // The listener runs on the main executor because CameraX binds use cases on the main thread.
    cameraProviderFuture.addListener({
        val cameraProvider = cameraProviderFuture.get()
        val preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(previewView.surfaceProvider) }
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            // Clears use cases from any earlier binding, so only this preview and imageCapture
            // stay bound.
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                lifecycleOwner, cameraSelector,
                preview, imageCapture
            )
            // Reached only when binding succeeds; on failure the exception is logged and
            // onCameraInit is never called.
            onCameraInit(camera)
        } catch (exc: Exception) {
            // binding failures are logged
            LogHelper.logCaught("", "suicloud", "Camera", exc)
        }
    }, ContextCompat.getMainExecutor(context))
}
