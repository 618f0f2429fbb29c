package com.drasarex.scale.storage;

/** Another name for the one config holder {@link com.drasarex.scale.AppConfig}: it declares nothing. */
public class AdConfig extends com.drasarex.scale.AppConfig {
}
