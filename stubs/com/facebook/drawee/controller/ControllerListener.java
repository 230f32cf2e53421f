// Replacement of Fresco's ControllerListener interface (only passed through to the image request builder here).
package com.facebook.drawee.controller;

public interface ControllerListener<INFO> {
}
