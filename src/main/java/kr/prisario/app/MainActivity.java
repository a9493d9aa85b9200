/*
 * Declares an activity that takes all its behavior from Capacitor's BridgeActivity and adds no
 * overrides of its own.
 */
package kr.prisario.app;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}
