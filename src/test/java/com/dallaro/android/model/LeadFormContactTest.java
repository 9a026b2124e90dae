/*
 * Tests LeadFormContact.validate. It returns an empty string when every field is fine. Otherwise
 * it returns one sentence per bad field, joined by spaces in form order: first name, last name,
 * email, comment. After validation, the names and email read back trimmed.
 */
package com.dallaro.android.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LeadFormContactTest {

    static String validate(String first, String last, String email, String comment) {
        // The first argument is a fixed listing id that no case varies.
        return new LeadFormContact("100001", first, last, email, comment).validate();
    }

    @Test
    public void validateNamesEveryMissingOrBadFieldInFormOrder() {
        LeadFormContact good = new LeadFormContact("100001", " Rowan ", "Hale ", " rowan@dallaro.example", "Hi");
        assertEquals("", good.validate());
        assertEquals("Rowan|Hale|rowan@dallaro.example", good.getFirstName() + "|" + good.getLastName() + "|" + good.getFromEmailAddress());

        assertEquals("We need your first name to contact the agent. We need your last name to contact the agent."
                        + " We need your email address so the agent can get back to you. We need a comment to send to the agent.",
                validate(" ", "", "  ", null));
        // A non-blank address with nothing after "@" gets the bad-email sentence instead of the
        // missing one.
        assertEquals("We need your last name to contact the agent. Hmm. Your email address doesn't look quite right. Try again..",
                validate("Rowan", "", "rowan@", "Hi"));
        assertEquals("Hmm. Your email address doesn't look quite right. Try again..", validate("Rowan", "Hale", "rowan at dallaro", "Hi"));
        // A comment of only whitespace, newline included, counts as missing.
        assertEquals("We need a comment to send to the agent.", validate("Rowan", "Hale", "rowan@dallaro.example", " \n"));
    }
}
