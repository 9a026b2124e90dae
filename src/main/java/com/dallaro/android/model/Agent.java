package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Adds no fields and inherits its mapping from Party. It exists so an agent can be typed apart
 * from other parties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Agent extends Party implements Serializable {
}
