/*
 * SurfaceView that hosts the camera preview and forwards surface lifecycle events and touches to a
 * CameraController. Only the Activity-taking constructor registers the view as its holder's
 * callback and sets the controller. On creation the preview starts; on change it is stopped, the
 * listener is told, and when the host is a ready PublishActivity the camera sizes are reconfigured
 * before the preview restarts. On destruction the preview stops and the camera is released.
 */
package com.prirator.yohobuy.shareorder.widget;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prirator.yohobuy.shareorder.ui.PublishActivity;

import unnamed.CameraController;
import cn.cyretix.util.Logger;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

  // The Surface the camera-preview is shown
  private SurfaceHolder surfaceHolder;
  private Activity activity;
  private Camera camera;

  private CameraController cameraController;
  /**
   * Passed to updateLayoutAspectRatio in startCameraPreview, so it must be set before a surface
   * change reconfigures the camera.
   */
  private CameraPreviewLayout previewLayout;
  private SurfaceChangedListener listener;

  /**
   * Reported to the SurfaceChangedListener on every surface change that has a surface.
   */
  private boolean videoRecorderCamera;

  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

      }
    }
  };

  public CameraPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CameraPreviewView(Activity activity, Context context, CameraController controller) {
    // Delegates to the XML constructor with no attributes.
    this(context, null);

    this.activity = activity;
    this.cameraController = controller;
    this.surfaceHolder = this.getHolder();
    // Without this registration none of surfaceCreated, surfaceChanged or surfaceDestroyed would
    // be called.
    surfaceHolder.addCallback(this);
  }

  public void releaseSurface() {
    // The null checks allow calling this on a view built by the XML constructor, where
    // surfaceHolder is never set.
    if (surfaceHolder != null) {
      Surface surface = surfaceHolder.getSurface();
      if (surface != null) {
        surface.release();
        Logger.debug("CameraPreviewView", "release surface");
      }
    }
  }

  public void setCameraInstance(Camera camera) {
    this.camera = camera;
  }

  public void setCameraPreviewLayout(CameraPreviewLayout previewLayout) {
    this.previewLayout = previewLayout;
  }

  public void setOnSurfaceChangedListener(SurfaceChangedListener listener) {
    this.listener = listener;
  }


  public SurfaceHolder getSurfaceHolder() {
    return surfaceHolder;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Pressing starts autofocus and lifting or cancelling stops it; the press is consumed so the
    // lift arrives, and other events return super's result for the default handling.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        cameraController.startAutoFocus();
        return true;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        cameraController.cancelAutoFocus();
        break;
      }
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    try {
      // Keeps the latest holder so getSurfaceHolder returns it.
      this.surfaceHolder = holder;

      // Failures are only logged; surfaceChanged starts the preview again afterwards.
      cameraController.startPreview(holder);
      Logger.debug("CameraPreviewView", "surface created");
    } catch (Throwable t) {
      Logger.error("CameraPreviewView", "surface created error");
    }
  }

  @Override
  public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {

    Logger.debug("CameraPreviewView", "surfaceChanged");
    this.surfaceHolder = holder;
    // Without a surface there is nothing to configure.
    if (this.surfaceHolder.getSurface() == null) {
      Logger.debug("CameraPreviewView", "preview surface does not exist");
      return;
    }

    try {
      // The preview is stopped before the listener runs and before parameters change.
      cameraController.stopPreview();

      if (this.listener != null) {
        this.listener.onSurfaceChanged(this.isVideoRecorderCamera());
      }

      // Only a PublishActivity host reconfigures camera sizes; other hosts just restart the
      // preview.
      if (this.activity instanceof PublishActivity) {
        if (((PublishActivity) this.activity).checkMiddleReady()) {
          this.startCameraPreview();
        }
      }

    } catch (Throwable t) {
      Logger.error("CameraPreviewView", "stop camera preview and init camera param error");
    }

    // A separate try, so the restart is attempted even when reconfiguration threw.
    try {
      cameraController.startPreview(holder);
    } catch (Throwable t) {
      Logger.error("CameraPreviewView", "start preview error");
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Logger.debug("CameraPreviewView", "surfaceDestroyed");
    // Stops the preview and releases the camera when the surface goes away.
    this.stopCameraPreview();
  }


  public void startCameraPreview() {
    // Parameters are applied last, after the picture size, layout ratio and preview size are set.
    cameraController.initPictureSize();
    cameraController.updateLayoutAspectRatio(previewLayout);
    cameraController.setOptimalPreviewSize();
    cameraController.applyCameraParameters();
  }

  private void stopCameraPreview() {
    cameraController.stopPreview();
    cameraController.releaseCamera();
  }

  public boolean isVideoRecorderCamera() {
    return videoRecorderCamera;
  }

  public void setIsVideoRecorderCamera(boolean videoRecorderCamera) {
    this.videoRecorderCamera = videoRecorderCamera;
  }

  /**
   * Invoked from surfaceChanged after the preview stops and before any reconfiguration.
   */
  public interface SurfaceChangedListener {
    void onSurfaceChanged(boolean isVideoRecorderCamera);
  }
}
