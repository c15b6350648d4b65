/*
 * Application subclass that adds nothing to the default Application behaviour.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.app.Application;

public class MyApplication extends Application {
}
