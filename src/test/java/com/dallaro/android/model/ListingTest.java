/*
 * Tests how a Listing picks which parties to show and how it writes its address on one line.
 * calculateFirstParty follows one order for ecom listings and another otherwise, and
 * calculateSecondParty builds on that choice. getFullAddressSingleLine joins the address parts
 * that are present. party and listing build the fixtures, storing the enhanced flag as the
 * boolean's string form.
 */
package com.dallaro.android.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    /**
     * Generic so each call returns its own party type, letting the result go straight into typed
     * variables and setters.
     */
    static <T extends Party> T party(T party, boolean enhanced) {
        party.setIsEnhanced(String.valueOf(enhanced));
        return party;
    }

    /**
     * Any party may be null, and the ecom flag is passed as a raw string.
     */
    static Listing listing(String ecom, Agent agent, Broker broker, Builder builder, Owner owner, Community community) {
        Listing listing = new Listing();
        listing.setIsEcom(ecom);
        listing.setAgent(agent);
        listing.setBroker(broker);
        listing.setBuilder(builder);
        listing.setOwner(owner);
        listing.setCommunity(community);
        return listing;
    }

    @Test
    public void partiesFollowEcomEnhancementAndCommunity() {
        Agent agent = party(new Agent(), false), enhancedAgent = party(new Agent(), true);
        Broker broker = party(new Broker(), false);
        Builder builder = party(new Builder(), true);
        Owner owner = party(new Owner(), false);
        Community community = party(new Community(), true);

        // ecom: agent, builder, broker, owner, the first present; enhancement does not count
        assertSame(agent, listing("Y", agent, broker, builder, owner, community).calculateFirstParty());
        // "Y", "true" and "1" are all read as ecom.
        assertSame(builder, listing("true", null, broker, builder, owner, null).calculateFirstParty());
        assertSame(broker, listing("1", null, broker, null, owner, null).calculateFirstParty());
        assertSame(owner, listing("true", null, null, null, owner, null).calculateFirstParty());
        // For an ecom listing, a community alone yields no first party.
        assertNull(listing("true", null, null, null, null, community).calculateFirstParty());
        // otherwise: community, an enhanced agent, the broker; never builder or owner
        assertSame(community, listing("false", enhancedAgent, broker, builder, null, community).calculateFirstParty());
        // A null ecom flag takes the non-ecom order.
        assertSame(enhancedAgent, listing(null, enhancedAgent, broker, null, null, null).calculateFirstParty());
        // This agent is not enhanced, so the broker is chosen.
        assertSame(broker, listing("false", agent, broker, null, null, null).calculateFirstParty());
        assertNull(listing("false", agent, null, builder, owner, null).calculateFirstParty());

        // second party: the community's builder, else whichever of agent and broker was not first
        assertSame(builder, listing("false", enhancedAgent, broker, builder, null, community).calculateSecondParty());
        // The enhanced agent is first, so the broker comes second.
        assertSame(broker, listing("false", enhancedAgent, broker, null, null, null).calculateSecondParty());
        assertSame(agent, listing("true", agent, broker, null, null, null).calculateSecondParty());
        assertNull(listing("false", agent, null, builder, null, null).calculateSecondParty());
    }

    @Test
    public void addressLinesJoinThePartsPresent() {
        Listing listing = new Listing();
        Address address = new Address();
        address.setLine1("88 Orchard Lane");
        address.setLine2("4B");
        address.setCity("Cedar Hollow");
        address.setState("OR");
        address.setZip("97399");
        // The boolean decides whether the zip is appended; parts are joined with ", ".
        assertEquals("88 Orchard Lane, 4B, Cedar Hollow, OR, 97399", listing.getFullAddressSingleLine(address, true));
        assertEquals("88 Orchard Lane, 4B, Cedar Hollow, OR", listing.getFullAddressSingleLine(address, false));

        address.setLine1(null);
        address.setState(null);
        // Missing parts are skipped along with their separator, so no commas double up.
        assertEquals("4B, Cedar Hollow, 97399", listing.getFullAddressSingleLine(address, true));
        address.setLine2(null);
        address.setCity(null);
        assertEquals("97399", listing.getFullAddressSingleLine(address, true));
        // Without the zip nothing is left, so the result is empty; a null address gives "N/A"
        // instead.
        assertEquals("", listing.getFullAddressSingleLine(address, false));
        assertEquals("N/A", listing.getFullAddressSingleLine(null, true));
    }
}
