/*
 * Shows a live back-camera preview and, when the bottom button is tapped, saves one still photo to
 * a file and shows it over the preview. The button toggles between these two states through the
 * shared field type. startCamera asynchronously fills cameraProvider, preview and imageCapture;
 * takePicture, onPause and the button handler read those fields afterwards. initZsData must create
 * cameraExecutor before startCamera runs, because the analyzer and the capture callbacks run on
 * it. A display listener keeps the capture rotation in step with the device once the preview's
 * display id is known.
 */
package com.rs.calculator.everyday.ui.study

import android.annotation.SuppressLint
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.dialog.CLHelpDialog
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StudyLJQMRActivity : BaseMRActivity() {

    //相机管理器组件
    private var cameraProvider //对相机的生命周期进行管理
            : ProcessCameraProvider? = null
    /**
     * Both use cases are rebuilt on every startCamera call, so these fields always hold the most
     * recently bound pair.
     */
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null

    /**
     * Starts as -1, so onDisplayChanged ignores every event until the runnable posted in
     * initZsData stores the preview's real display id.
     */
    private var displayId = -1

    /**
     * Created in initZsData and shut down in onDestroy; it runs both the frame analyzer and the
     * ImageCapture save callbacks off the main thread.
     */
    private lateinit var cameraExecutor: ExecutorService


    private val displayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }

    /** [DisplayManager] listener to handle device rotation */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit

        // Only the capture rotation is updated here, so saved photos follow the device orientation
        // while preview and analysis keep the rotation set when they were built.
        override fun onDisplayChanged(changedDisplayId: Int) {
            val view: PreviewView? = findViewById(R.id.camera_previewView)
            if (view != null) {
                if (displayId == changedDisplayId) {
                    Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation = view.display.rotation
                }
            }
        }

        override fun onDisplayRemoved(displayId: Int) = Unit
    }


    override fun setZsLayoutId() = R.layout.activity_camera_ljqmr

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so it can show a Toast and look up views
        // directly.
        cameraProviderFuture.addListener({
            cameraProvider = try {
                cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }
            //获取到一个view，根据视图的旋转方向进行配置
            val view: PreviewView = findViewById(R.id.camera_previewView)
            // display is null while the view is not attached; 0 then means the natural
            // orientation.
            var rotation = view.display?.rotation ?: 0
            //判断相机是否可用
            val cameraProvider1 = this.cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")
            //预览配置
            val previewBuiler = Preview.Builder()
            //旋转方向
            previewBuiler.setTargetRotation(rotation)
            //分辨率
            previewBuiler.setTargetResolution(Size(1080, 1920))
            preview = previewBuiler.build()


            // ImageCapture
            val builder = ImageCapture.Builder()
            // Quality mode favours image quality over shutter latency.
            builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            builder.setFlashMode(ImageCapture.FLASH_MODE_OFF)
            // 相机的角度
            builder.setTargetRotation(rotation)
            builder.setTargetResolution(Size(1080, 1920)) // 分辨率

            imageCapture = builder.build()


            // ImageAnalysis
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()

            // The analyzer only reads the rotation, then closes the frame so the next one comes.
            imageAnalysis.setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { imageProxy: ImageProxy ->
                val imageInfo = imageProxy.imageInfo
                imageInfo.rotationDegrees
                imageProxy.close()
            })

            // startCamera is called again from onResume and from the re-measure tap, so any
            // earlier use cases are removed before a fresh set is bound.
            cameraProvider1.unbindAll()
            try {
                // Binding to this activity's lifecycle makes the camera start and stop with it; a
                // failed bind is only logged.
                cameraProvider1.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture,imageAnalysis
                )

                // 将预览设置到对应的视图上显示
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_previewView).surfaceProvider)

            } catch (exc: java.lang.Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * Precondition: imageCapture must already be set by startCamera, otherwise this throws; the
     * button handler checks for this before calling.
     */
    private fun takePicture() {
        // Early exit: image capture is not available
        val imageCapture =
            imageCapture ?: throw IllegalStateException("Camera initialization failed.")

        // 创建时间的文件
        val metadata = ImageCapture.Metadata()
        // With false, the saved picture is not mirrored left to right.
        metadata.isReversedHorizontal = false
        // The name is the current time in milliseconds plus ".png", so each capture gets its own
        // file.
        val file = FileUtilSup.getSaveFile(this, System.currentTimeMillis().toString() + ".png")


        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
        imageCapture.takePicture(
            outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // Save callbacks arrive on cameraExecutor, which is why both branches switch to
                // the UI thread before touching views or type.
                override fun onError(exception: ImageCaptureException) {
                    exception.printStackTrace()
                    // The button goes back to the live preview's state.
                    runOnUiThread {
                        type = 0
                        findViewById<Button>(R.id.bt_down).text = "锁定"
                    }
                }

                //保存成功后
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {

                    // Unbinding after the save stops the preview, so the screen shows only the
                    // saved still in iv_img until the button is tapped again.
                    runOnUiThread {
                        val imageView: ImageView = findViewById(R.id.iv_img)
                        imageView.visibility = View.VISIBLE
                        cameraProvider?.unbindAll()
                        Glide.with(this@StudyLJQMRActivity).load(file.absolutePath).into(findViewById<ImageView>(R.id.iv_img))
                    }
                }
            })
    }

    /**
     * Created on the first tap of iv_sm and reused for later taps.
     */
    var dialog: CLHelpDialog? = null
    /**
     * 0 means the live preview is shown and the next tap captures a photo; 1 means a photo is
     * shown or being saved, and the next tap returns to the preview.
     */
    var type = 0
    override fun initViewZs(savedInstanceState: Bundle?) {

        val rl = findViewById<RelativeLayout>(R.id.rl_ljq_top)
        StatusBarUtil.setPaddingSmart(this, rl)
        StatusBarUtil.darkMode(this, true)

        //页面关闭
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
        }
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_sm), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (dialog == null) {
                    dialog = CLHelpDialog(this@StudyLJQMRActivity)
                }
                dialog?.show()
            }
        })

        RxUtils.doubleClick(findViewById<Button>(R.id.bt_down), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (type == 0) {
                    // A tap before the camera is bound is ignored.
                    if (imageCapture == null) return
                    type = 1
                    findViewById<Button>(R.id.bt_down).text = "重新测量"
                    // type switches to 1 before the capture finishes; if onError fires, it goes
                    // back to 0.
                    takePicture()
                } else {
                    type = 0
                    findViewById<Button>(R.id.bt_down).text = "锁定"
                    // Hides the shown photo and rebinds fresh use cases, bringing back the live
                    // preview.
                    findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
                    startCamera()
                }
            }
        })

    }

    override fun initZsData() {
        // Must come before startCamera, whose analyzer and capture calls are handed this executor.
        cameraExecutor = Executors.newSingleThreadExecutor()
        displayManager.registerDisplayListener(displayListener, null)
        // post delays the read until the view is attached, when display is no longer null.
        findViewById<PreviewView>(R.id.camera_previewView).post {
            displayId = findViewById<PreviewView>(R.id.camera_previewView).display.displayId
        }
        startCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown accepts no new tasks but lets already queued analyzer or save work finish.
        cameraExecutor.shutdown()
        this.displayManager.unregisterDisplayListener(displayListener)
    }

    /************************
     * 生命流程管理
     */
    var isPauese = false
    override fun onPause() {
        super.onPause()
        //解绑
        if (cameraProvider != null) {
            // The flag is set only when a provider exists, so onResume restarts only a camera that
            // had been set up.
            isPauese = true
            cameraProvider?.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after creation does nothing here, because initZsData has already
        // started the camera.
        if (isPauese) {
            startCamera()
            isPauese = false
        }
    }
}
