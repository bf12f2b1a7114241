package com.example.qr_codescan;

import android.app.Activity;

/**
 * The QR code scanner the gateway screens start; its area's issue gives it its job.
 */
public class MipcaActivityCapture extends Activity {
}
