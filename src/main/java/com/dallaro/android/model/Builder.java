/*
 * A Party subtype for JSON binding that adds no fields and ignores unknown keys.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Builder extends Party implements Serializable {
}
