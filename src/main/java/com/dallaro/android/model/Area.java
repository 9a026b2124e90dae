package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The area section of the community data. No screen reads from it, so no keys are mapped; unknown
 * keys are ignored, so any content parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Area {
}
