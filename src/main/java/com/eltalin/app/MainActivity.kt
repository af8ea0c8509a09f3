/*
 * Android launch activity hosting the Flutter UI with FlutterActivity's default behavior
 * unchanged.
 */
package com.eltalin.app

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
