/*
 * Runs a QR scan screen: a CaptureController drives the DecoratedBarcodeView and receives each
 * lifecycle call this activity gets, while two cards start other input paths through ClickHandler,
 * one of them a photo picker whose result goes to a QrImageResultHandler. A scanned string reaches
 * handleScanResult, which turns it into hex text, hands it back to the caller as the activity
 * result and closes the screen.
 */
package com.fennetix.elvilio.client.app.qrcode

import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.cardview.widget.CardView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as PhotoPickContract
import app.security.EncodingUtils
import androidx.appcompat.app.AppCompatActivity as Host
import app.qrcode.ClickHandler
import app.qrcode.QrImageResultHandler
import com.journeyapps.barcodescanner.CaptureManager as CaptureController

class CaptureActivity : Host() {
  companion object Companion
  lateinit var capture:CaptureController
  lateinit var barcodeScannerView:DecoratedBarcodeView
  var resultSent = false
  override fun onCreate( savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(2131492894)
    Log.d("CaptureActivity", "onCreate: ")
    barcodeScannerView = findViewById<DecoratedBarcodeView>(2131297328)
    capture = CaptureController(this, barcodeScannerView)
    capture.initializeFromIntent(intent, savedInstanceState)
    // Registration has to happen during onCreate, before the activity starts; registering later
    // throws.
    val photoActivityResultLauncher = registerForActivityResult(
      PhotoPickContract(), QrImageResultHandler(this)
    )
    findViewById<CardView>(2131296431).setOnClickListener(ClickHandler(0,this))
    findViewById<CardView>(2131296397).setOnClickListener(ClickHandler(1, photoActivityResultLauncher))
    barcodeScannerView.setDecoderFactory(QrImageResultHandler(this))
    // Route decode results through the wrapping callback of the scanner view
    val resultHandler = QrImageResultHandler(this)
    // decodeSingle stops after the first result, so the screen handles one scan.
    barcodeScannerView.decodeSingle(resultHandler)
  }

  override fun onDestroy() {
    Log.d("CaptureActivity", "onDestroy: ")
    super.onDestroy()
    capture.onDestroy()
  }

  override fun onResume() {
    Log.d("CaptureActivity", "onResume: ")
    super.onResume()
    capture.onResume()
  }

  override fun onPause() {
    Log.d("CaptureActivity", "onPause: ")
    super.onPause()
    capture.onPause()
  }

  public override fun onSaveInstanceState(outState: Bundle) {
    Log.d("CaptureActivity", "onSaveInstanceState: ")
    super.onSaveInstanceState(outState)
    capture.onSaveInstanceState(outState)
  }

  fun handleScanResult(result: String) {
    // 处理扫描结果
    var decodedResult = ""
    try {
      // For example "AQI=" decodes to the two bytes 1 and 2, which EncodingUtils.toHexString turns
      // into the result text.
      val bytes = Base64.decode(result.toByteArray(), Base64.NO_WRAP)
      decodedResult = EncodingUtils.toHexString(bytes)
    } catch (e: IllegalArgumentException) {
      // Not valid Base64: the result stays empty
    }
    // Empty means nothing was decoded: the caller gets RESULT_OK with no data; otherwise it gets
    // result code 1 and the text under SCAN_RESULT, carried on this activity's own launch intent.
    if (decodedResult == ""){
      setResult(RESULT_OK)
    } else{
      intent.putExtra("SCAN_RESULT", decodedResult)
      setResult(1, intent)
    }
    finish()
  }


}
