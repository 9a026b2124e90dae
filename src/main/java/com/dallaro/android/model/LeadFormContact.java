/*
 * A contact request for a listing agent that is checked before it is sent and serialized to JSON
 * under id, firstName, lastName, fromEmailAddress and comment. The constructor stores the listing
 * id as id. validate() trims the fields in place and returns a message for each problem, joined by
 * single spaces, or an empty string when all checks pass, so callers should call it and send only
 * when the result is empty.
 */
package com.dallaro.android.model;

import android.util.Patterns;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadFormContact
{
    @JsonProperty("id")
    protected String id;
    @JsonProperty("firstName")
    protected String firstName;
    @JsonProperty("lastName")
    protected String lastName;
    @JsonProperty("fromEmailAddress")
    protected String fromEmailAddress;
    @JsonProperty("comment")
    protected String comment;

    /**
     * The listingId argument is stored as id, so it is written to JSON under the key "id".
     */
    public LeadFormContact(String listingId, String firstName, String lastName, String fromEmailAddress, String comment) {
        this.id = listingId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fromEmailAddress = fromEmailAddress;
        this.comment = comment;
    }

    /**
     * Calls trim() on first name, last name and email, so a null in any of them throws
     * NullPointerException. The comment is not trimmed, but hasText fails on null, on empty text
     * and on text that is only whitespace.
     */
    public String validate() {
        String result = "";

        // Trimming changes the stored fields, so after validate() the getters and any later
        // serialization see the trimmed values.
        this.firstName = this.firstName.trim();
        this.lastName = this.lastName.trim();
        this.fromEmailAddress = this.fromEmailAddress.trim();

        if (!StringUtils.hasText(firstName)) {
            result = result.concat("We need your first name to contact the agent.");
        }

        // A space is added only when an earlier message exists, so messages are joined by one
        // space and the result has no leading space.
        if (!StringUtils.hasText(lastName)) {
            if (StringUtils.hasText(result))
                result = result.concat(" ");
            result = result.concat("We need your last name to contact the agent.");
        }

        // The empty-address message and the format message can't both appear, because the format
        // check runs only when some text is present.
        if (!StringUtils.hasText(fromEmailAddress)) {
            if (StringUtils.hasText(result))
                result = result.concat(" ");
            result = result.concat("We need your email address so the agent can get back to you.");
        }
        else
        if (!Patterns.EMAIL_ADDRESS.matcher(fromEmailAddress).matches()) {
            if (StringUtils.hasText(result))
                result = result.concat(" ");
            result = result.concat("Hmm. Your email address doesn't look quite right. Try again..");
        }

        if (!StringUtils.hasText(comment)) {
            if (StringUtils.hasText(result))
                result = result.concat(" ");
            result = result.concat("We need a comment to send to the agent.");
        }

        // Empty result means valid. Otherwise it holds the message for each failed check in the
        // order first name, last name, email, comment.
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String listingId) {
        this.id = listingId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFromEmailAddress() {
        return fromEmailAddress;
    }

    public void setFromEmailAddress(String fromEmailAddress) {
        this.fromEmailAddress = fromEmailAddress;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
