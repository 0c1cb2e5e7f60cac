package com.valredor.sdk.base;

import java.io.Serializable;

/**
 * The superclass of the SDK's models; Serializable, as the models travel in Bundles and Intents.
 */
public class SCBaseModel implements Serializable {
}
