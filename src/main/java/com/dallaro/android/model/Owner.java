package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The Owner for a Listing
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Owner extends Party implements Serializable { }
