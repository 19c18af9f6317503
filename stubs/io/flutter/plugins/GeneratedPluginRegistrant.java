// Stand-in for the registrant that Flutter's tool generates (no Flutter tool here): the app
// uses no other Flutter plugin, so there is nothing to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
