/*
 * Stands in for the app's backend, which can't be had here: the REST API the app's clients call
 * (accountServices, consumerAccountServices, emailServices, listingServices, localServices,
 * geocodingServices), the web site's area lookup (ajax/geoAreaLookup) and the places lookup.
 * A small HTTP server on 127.0.0.1 doing the work on the JSON data in /backend/ on the class path
 * (listings, areas, community data per zip, property facts, places, a test account); accounts,
 * sessions, saved listings, saved searches and leads are kept in memory.
 * Every API answer is {"status":{"code","message"},"data":{...}} with HTTP 200. The photo host's
 * resized images (/i/<guid>/w<size>-h-q) are one plain placeholder, photo.png, for every guid
 * its listings hold.
 */
package com.dallaro.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** The listing search answers the listings within this distance of latitude/longitude. */
    static final double SEARCH_RADIUS_KM = 25;
    static final String SUCCESS = "200", NO_RESULTS = "204", BAD_REQUEST = "400", NOT_LOGGED_IN = "401",
            WRONG_PASSWORD = "401", ACCOUNT_DOESNT_EXIST = "404", ALREADY_EXISTS = "409";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /** Text that is two numbers "lat, lng", as the app writes a place that the device geocoder can't name. */
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final Pattern PHOTO_PATH = Pattern.compile("/i/([^/]+)/w\\d+-h-q$");

    private final HttpServer server;
    private final List<JsonNode> listings = new ArrayList<>();
    private final Map<String, JsonNode> listingsById = new HashMap<>();
    private final Set<String> photoGuids = new LinkedHashSet<>();
    private final byte[] photo = bytes("photo.png");
    private final JsonNode areas = read("areas.json");
    private final JsonNode places = read("places.json");
    private final JsonNode communityData = read("communityData.json");
    private final JsonNode propertyFacts = read("propertyFacts.json");
    private final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<ObjectNode> leads = new ArrayList<>();

    private static final class Account {
        String id, firstName, lastName, email, password, accountType;
        final Set<String> savedListingIds = new LinkedHashSet<>();
        final Map<String, ObjectNode> savedSearches = new LinkedHashMap<>();
    }

    private BackendServer(int port) throws IOException {
        for (JsonNode l : read("listings.json")) {
            listings.add(l);
            listingsById.put(l.path("id").asText(), l);
            photoGuids.add(l.path("primaryPhoto").path("guid").asText());
            l.path("photos").forEach(p -> photoGuids.add(p.path("guid").asText()));
            photoGuids.remove("");
        }
        for (JsonNode a : read("accounts.json")) {
            Account acc = new Account();
            acc.id = a.path("id").asText();
            acc.firstName = a.path("firstName").asText();
            acc.lastName = a.path("lastName").asText();
            acc.email = a.path("email").asText();
            acc.password = a.path("password").asText();
            acc.accountType = a.path("accountType").asText("consumer");
            accountsByEmail.put(acc.email.toLowerCase(Locale.ROOT), acc);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private static JsonNode read(String name) {
        try {
            return MAPPER.readTree(bytes(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] bytes(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("Missing class path resource /backend/" + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        URI uri = ex.getRequestURI();
        // "//accountServices/..." (root "…/" joined with "/accountServices/…") parses as an authority.
        String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + (uri.getRawPath() == null ? "" : uri.getRawPath());
        path = path.replaceAll("/{2,}", "/").replaceAll("/$", "");
        Map<String, String> q = query(uri.getRawQuery());
        // A password is taken from a form body only, never from the URL.
        q.remove("password");
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            q.putAll(query(body));
        }

        Matcher photoPath = PHOTO_PATH.matcher(path);
        if (photoPath.find()) {
            if (photoGuids.contains(photoPath.group(1))) {
                send(ex, 200, "image/png", photo);
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "No photo " + photoPath.group(1));
            }
            return;
        }
        if (path.endsWith("/ajax/geoAreaLookup")) {
            send(ex, 200, "text/javascript; charset=UTF-8", "(" + areaLookup(q.getOrDefault("q", "")) + ")");
            return;
        }
        if (path.endsWith("/places") || path.endsWith("/nearbysearch/json")) {
            send(ex, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsString(places(q)));
            return;
        }
        int cut = path.lastIndexOf('/', path.lastIndexOf('/') - 1);
        String op = cut < 0 ? path : path.substring(cut + 1);
        ObjectNode answer;
        switch (op) {
            case "accountServices/create": answer = create(q); break;
            case "accountServices/login": answer = login(q); break;
            case "accountServices/logout": answer = logout(q); break;
            case "consumerAccountServices/getSavedListingIds": answer = getSavedListingIds(q); break;
            case "consumerAccountServices/getSavedSearches": answer = getSavedSearches(q); break;
            case "consumerAccountServices/addSavedListing": answer = addSavedListing(q); break;
            case "consumerAccountServices/removeSavedListing": answer = removeSavedListing(q); break;
            case "consumerAccountServices/addSavedSearch": answer = addSavedSearch(q); break;
            case "consumerAccountServices/removeSavedSearch": answer = removeSavedSearch(q); break;
            case "emailServices/productLead": answer = productLead(q); break;
            case "listingServices/details": answer = details(q); break;
            case "listingServices/getPropertyCharacteristicsById": answer = propertyCharacteristics(q); break;
            case "listingServices/search": answer = search(q); break;
            case "localServices/communityInfo": answer = communityInfo(q); break;
            case "geocodingServices/geocode": answer = geocode(q); break;
            default:
                send(ex, 404, "text/plain; charset=UTF-8", "No such service: " + path);
                return;
        }
        send(ex, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsString(answer));
    }

    /** Query parameters by lower-cased name, values decoded (the first of repeated names wins). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
            if (!name.isEmpty()) {
                q.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static ObjectNode answer(String code, String message) {
        ObjectNode root = MAPPER.createObjectNode();
        root.putObject("status").put("code", code).put("message", message);
        root.putObject("data");
        return root;
    }

    private static ObjectNode data(ObjectNode answer) {
        return (ObjectNode) answer.get("data");
    }

    private static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- accounts

    private ObjectNode create(Map<String, String> q) {
        String email = q.get("email");
        if (!hasText(q.get("firstname")) || !hasText(q.get("lastname")) || !hasText(email) || !hasText(q.get("password"))) {
            return answer(BAD_REQUEST, "First name, last name, email and password are required");
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (accountsByEmail.containsKey(key)) {
            return answer(ALREADY_EXISTS, "An account with this email already exists");
        }
        Account acc = new Account();
        acc.id = "A-" + (1001 + accountsByEmail.size());
        acc.firstName = q.get("firstname").trim();
        acc.lastName = q.get("lastname").trim();
        acc.email = email.trim();
        acc.password = q.get("password");
        acc.accountType = q.getOrDefault("accounttype", "consumer");
        accountsByEmail.put(key, acc);
        return loggedIn(acc, "Account created");
    }

    private ObjectNode login(Map<String, String> q) {
        Account acc = hasText(q.get("email")) ? accountsByEmail.get(q.get("email").trim().toLowerCase(Locale.ROOT)) : null;
        if (acc == null) {
            return answer(ACCOUNT_DOESNT_EXIST, "No account exists for this email");
        }
        if (!acc.password.equals(q.get("password"))) {
            return answer(WRONG_PASSWORD, "Wrong password");
        }
        return loggedIn(acc, "Logged in");
    }

    private ObjectNode loggedIn(Account acc, String message) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, acc);
        ObjectNode a = answer(SUCCESS, message);
        data(a).put("id", acc.id);
        data(a).putObject("user").put("firstName", acc.firstName).put("lastName", acc.lastName)
                .put("email", acc.email).put("accountType", acc.accountType);
        data(a).putObject("meta").put("sessionId", sessionId);
        return a;
    }

    private ObjectNode logout(Map<String, String> q) {
        String sessionId = q.get("sessionid");
        return sessionId != null && sessions.remove(sessionId) != null
                ? answer(SUCCESS, "Logged out") : answer(NOT_LOGGED_IN, "No such session");
    }

    private Account session(Map<String, String> q) {
        String sessionId = q.get("sessionid");
        return sessionId == null ? null : sessions.get(sessionId);
    }

    private ObjectNode getSavedListingIds(Map<String, String> q) {
        Account acc = session(q);
        if (acc == null) {
            return answer(NOT_LOGGED_IN, "No such session");
        }
        ObjectNode a = answer(SUCCESS, acc.savedListingIds.size() + " saved listings");
        ArrayNode ids = data(a).putArray("savedListingIds");
        acc.savedListingIds.forEach(ids::add);
        return a;
    }

    private ObjectNode getSavedSearches(Map<String, String> q) {
        String email = q.get("email");
        Account acc = email == null ? null : accountsByEmail.get(email.trim().toLowerCase(Locale.ROOT));
        if (acc == null) {
            return answer(ACCOUNT_DOESNT_EXIST, "No account exists for this email");
        }
        ObjectNode a = answer(SUCCESS, acc.savedSearches.size() + " saved searches");
        data(a).putArray("savedSearches").addAll(acc.savedSearches.values());
        return a;
    }

    private ObjectNode addSavedListing(Map<String, String> q) {
        Account acc = session(q);
        String id = q.get("listingid");
        if (acc == null) {
            return answer(NOT_LOGGED_IN, "No such session");
        }
        if (id == null || !listingsById.containsKey(id)) {
            return answer(BAD_REQUEST, "No listing with id " + id);
        }
        return acc.savedListingIds.add(id) ? answer(SUCCESS, "Listing saved") : answer(ALREADY_EXISTS, "Listing already saved");
    }

    private ObjectNode removeSavedListing(Map<String, String> q) {
        Account acc = session(q);
        if (acc == null) {
            return answer(NOT_LOGGED_IN, "No such session");
        }
        return acc.savedListingIds.remove(q.get("listingid")) ? answer(SUCCESS, "Listing removed") : answer(NO_RESULTS, "Listing was not saved");
    }


    private ObjectNode addSavedSearch(Map<String, String> q) {
        Account acc = session(q);
        String url = q.get("savedsearchurl");
        if (acc == null) {
            return answer(NOT_LOGGED_IN, "No such session");
        }
        if (!hasText(url)) {
            return answer(BAD_REQUEST, "savedSearchUrl is required");
        }
        if (acc.savedSearches.containsKey(url)) {
            return answer(ALREADY_EXISTS, "Search already saved");
        }
        String description = q.getOrDefault("description", "");
        ObjectNode s = MAPPER.createObjectNode().put("url", url).put("description", description)
                .put("displayText", description).put("sessionId", q.get("sessionid"));
        acc.savedSearches.put(url, s);
        return answer(SUCCESS, "Search saved");
    }

    private ObjectNode removeSavedSearch(Map<String, String> q) {
        Account acc = session(q);
        if (acc == null) {
            return answer(NOT_LOGGED_IN, "No such session");
        }
        String url = q.get("savedsearchurl");
        return url != null && acc.savedSearches.remove(url) != null ? answer(SUCCESS, "Search removed") : answer(NO_RESULTS, "Search was not saved");
    }

    // ---------------------------------------------------------------- leads

    private ObjectNode productLead(Map<String, String> q) {
        JsonNode listing = listingsById.get(q.getOrDefault("id", ""));
        if (listing == null) {
            return answer(BAD_REQUEST, "No listing with id " + q.get("id"));
        }
        if (!hasText(q.get("fromemailaddress")) || !q.get("fromemailaddress").contains("@")) {
            return answer(BAD_REQUEST, "A valid email address is required");
        }
        ObjectNode lead = MAPPER.createObjectNode();
        for (String name : new String[] {"id", "firstName", "lastName", "comment", "fromEmailAddress"}) {
            lead.put(name, q.get(name.toLowerCase(Locale.ROOT)));
        }
        leads.add(lead);
        String contact = null;
        for (String party : new String[] {"agent", "builder", "broker", "community", "owner"}) {
            if (contact == null && hasText(listing.path(party).path("name").asText(null))) {
                contact = listing.path(party).path("name").asText();
            }
        }
        String who = hasText(q.get("firstname")) ? ", " + q.get("firstname").trim() : "";
        return answer(SUCCESS, "Thanks" + who + "! Your message was sent to "
                + (contact != null ? contact : "the listing's contact") + ", who will be in touch shortly.");
    }

    // ---------------------------------------------------------------- listings

    private ObjectNode details(Map<String, String> q) {
        JsonNode listing = listingsById.get(q.getOrDefault("id", ""));
        if (listing == null) {
            return answer(NO_RESULTS, "No listing with id " + q.get("id"));
        }
        ObjectNode a = answer(SUCCESS, "OK");
        data(a).set("listing", listing);
        return a;
    }

    private ObjectNode propertyCharacteristics(Map<String, String> q) {
        JsonNode facts = propertyFacts.get(q.getOrDefault("geopropertyid", ""));
        if (facts == null) {
            return answer(NO_RESULTS, "No property facts for " + q.get("geopropertyid"));
        }
        ObjectNode a = answer(SUCCESS, "OK");
        data(a).set("propertyCharacteristics", facts);
        return a;
    }

    private ObjectNode communityInfo(Map<String, String> q) {
        JsonNode info = communityData.get(q.getOrDefault("area", "").trim());
        if (info == null) {
            return answer(NO_RESULTS, "No community data for " + q.get("area"));
        }
        ObjectNode a = answer(SUCCESS, "OK");
        data(a).set("communityData", info);
        return a;
    }

    /** Listings by distance from latitude/longitude and by every parameter UrlConstruction writes. */
    private ObjectNode search(Map<String, String> q) {
        Double lat = number(q.get("latitude")), lng = number(q.get("longitude"));
        List<JsonNode> inAreas = hasText(q.get("area")) ? matchAreas(q.get("area")) : null;
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode l : listings) {
            JsonNode address = l.path("address");
            if (lat != null && lng != null && distanceKm(lat, lng, number(address.path("latitude").asText()),
                    number(address.path("longitude").asText())) > SEARCH_RADIUS_KM) {
                continue;
            }
            if (inAreas != null && inAreas.stream().noneMatch(area -> inArea(address, area))) {
                continue;
            }
            if (!tabMatches(l, q.get("tab")) || !propertyTypeMatches(l, q.get("propertytype"))) {
                continue;
            }
            if ("true".equalsIgnoreCase(q.get("hasopenhouse")) && !"true".equalsIgnoreCase(l.path("hasOpenHouse").asText())) {
                continue;
            }
            Double yearBuilt = number(l.path("yearBuilt").asText());
            if (inRange(q, "price", number(l.path("price").asText()))
                    && inRange(q, "bed", number(l.path("bed").asText()))
                    && inRange(q, "bath", number(l.path("bath").path("total").asText()))
                    && inRange(q, "squareFootage", number(l.path("squareFootage").asText()))
                    && inRange(q, "ageOfHome", yearBuilt == null ? null : Year.now().getValue() - yearBuilt)) {
                found.add(l);
            }
        }
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(l -> distanceKm(lat, lng,
                    number(l.path("address").path("latitude").asText()), number(l.path("address").path("longitude").asText()))));
        }
        ObjectNode a = answer(SUCCESS, found.size() + " listings found");
        data(a).putArray("listings").addAll(found);
        ArrayNode saved = data(a).putArray("savedListingIds");
        Account acc = session(q);
        if (acc != null) {
            acc.savedListingIds.forEach(saved::add);
        }
        return a;
    }

    /** Tab codes: 1 for sale, 2 new construction, 3 broker or agent listings, 4 by owner, 5 foreclosures, 6 for rent. */
    private static boolean tabMatches(JsonNode l, String tab) {
        if (!hasText(tab)) {
            return true;
        }
        boolean rental = "true".equalsIgnoreCase(l.path("isRental").asText());
        String t = tab.trim().toLowerCase(Locale.ROOT);
        if (t.equals("6") || t.contains("rent")) {
            return rental;
        }
        switch (t) {
            case "2": return !rental && (l.has("builder") || l.has("community"));
            case "3": return !rental && (l.has("agent") || l.has("broker")) && !l.has("owner") && !l.has("builder");
            case "4": return !rental && l.has("owner");
            case "5": return !rental && "true".equalsIgnoreCase(l.path("isForeclosure").asText());
            default: return !rental;
        }
    }

    /** "singleFamilyHome", "single_family_home" and "Single Family Home" are one type; "all" matches every type. */
    private static boolean propertyTypeMatches(JsonNode l, String propertyType) {
        if (!hasText(propertyType) || propertyType.trim().equalsIgnoreCase("all")) {
            return true;
        }
        String wanted = propertyType.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT);
        String type = l.path("type").asText().replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT);
        return !type.isEmpty() && (type.startsWith(wanted) || wanted.startsWith(type));
    }

    /** minX / maxX ("*" or missing: open); also X as "low TO high" or "low-high". A listing without the value fails a bound. */
    private static boolean inRange(Map<String, String> q, String name, Double value) {
        String key = name.toLowerCase(Locale.ROOT);
        String min = q.get("min" + key), max = q.get("max" + key);
        if (min == null && max == null && hasText(q.get(key))) {
            String[] parts = q.get(key).split(" TO |-", 2);
            min = parts[0];
            max = parts.length > 1 ? parts[1] : null;
        }
        Double low = number(min), high = number(max);
        if (low == null && high == null) {
            return true;
        }
        return value != null && (low == null || value >= low) && (high == null || value <= high);
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanceKm(double lat1, double lng1, Double lat2, Double lng2) {
        if (lat2 == null || lng2 == null) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---------------------------------------------------------------- areas

    /**
     * Areas named by text such as "Cedar Hollow", "Cedar Hollow, OR", "Old Mill District, Cedar
     * Hollow,OR" or a zip: the first comma part is the area's name (or a city's zip), the others
     * its city, state or zip. Text "lat, lng" names the area nearest that point.
     */
    private List<JsonNode> matchAreas(String text) {
        Matcher latLng = LAT_LNG.matcher(text);
        if (latLng.matches()) {
            double lat = Double.parseDouble(latLng.group(1)), lng = Double.parseDouble(latLng.group(2));
            JsonNode nearest = null;
            for (JsonNode area : areas) {
                if (nearest == null || distanceKm(lat, lng, number(area.path("latitude").asText()), number(area.path("longitude").asText()))
                        < distanceKm(lat, lng, number(nearest.path("latitude").asText()), number(nearest.path("longitude").asText()))) {
                    nearest = area;
                }
            }
            return nearest == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(nearest));
        }
        List<String> parts = new ArrayList<>();
        for (String p : text.toLowerCase(Locale.ROOT).split(",")) {
            if (!p.trim().isEmpty()) {
                parts.add(p.trim().replaceAll("\\s+", " "));
            }
        }
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode area : areas) {
            if (parts.isEmpty()) {
                break;
            }
            String name = area.path("areaName").asText().toLowerCase(Locale.ROOT);
            String city = area.path("city").asText().toLowerCase(Locale.ROOT);
            String state = area.path("state").asText().toLowerCase(Locale.ROOT);
            String zip = area.path("zip").asText();
            boolean match = parts.get(0).equals(name) || (parts.get(0).equals(zip) && !area.has("neighborhood"));
            for (String p : parts.subList(1, parts.size())) {
                match &= p.equals(city) || Arrays.stream(p.split(" ")).allMatch(w -> w.equals(state) || w.equals(zip));
            }
            if (match) {
                found.add(area);
            }
        }
        return found;
    }

    private static boolean inArea(JsonNode address, JsonNode area) {
        return address.path("city").asText().equalsIgnoreCase(area.path("city").asText())
                && address.path("state").asText().equalsIgnoreCase(area.path("state").asText())
                && (!area.has("neighborhood")
                    || address.path("neighborhood").asText().equalsIgnoreCase(area.path("neighborhood").asText()));
    }

    private ObjectNode geocode(Map<String, String> q) {
        List<JsonNode> found = hasText(q.get("address")) ? matchAreas(q.get("address")) : new ArrayList<>();
        ObjectNode a = answer(found.isEmpty() ? NO_RESULTS : SUCCESS, found.size() + " locations found");
        ArrayNode list = data(a).putArray("address");
        for (JsonNode area : found) {
            ObjectNode address = list.addObject();
            for (String field : new String[] {"neighborhood", "city", "state", "zip", "latitude", "longitude"}) {
                if (area.has(field)) {
                    address.put(field, area.get(field).asText());
                }
            }
        }
        return a;
    }

    private String areaLookup(String prefix) throws IOException {
        String p = prefix.trim().toLowerCase(Locale.ROOT);
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode area : areas) {
            if (area.path("areaName").asText().toLowerCase(Locale.ROOT).startsWith(p)) {
                list.addObject().put("areaName", area.path("areaName").asText()).put("state", area.path("state").asText());
            }
        }
        return MAPPER.writeValueAsString(list);
    }

    // ---------------------------------------------------------------- places

    /** location=lat,lng, radius in metres, types joined with '|': the places of those types within the radius. */
    private ObjectNode places(Map<String, String> q) {
        // No key parameter is read, so every request gets an answer here, whereas the public
        // Places service answers REQUEST_DENIED when the key is missing or invalid.
        String[] location = q.getOrDefault("location", "").split(",");
        Double lat = location.length == 2 ? number(location[0]) : null, lng = location.length == 2 ? number(location[1]) : null;
        Double radius = number(q.get("radius"));
        if (lat == null || lng == null) {
            ObjectNode invalid = MAPPER.createObjectNode().put("status", "INVALID_REQUEST");
            invalid.putArray("results");
            return invalid;
        }
        // A missing radius falls back to 500 m in this stub; the public Nearby Search service
        // instead answers INVALID_REQUEST when neither a radius nor distance ranking is given.
        double radiusM = radius == null ? 500 : radius;
        List<String> types = hasText(q.get("types")) ? Arrays.asList(q.get("types").split("\\|")) : null;
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode place : places) {
            boolean typeMatches = types == null;
            for (JsonNode t : place.path("types")) {
                typeMatches |= types != null && types.contains(t.asText());
            }
            if (typeMatches && distanceKm(lat, lng, place.path("lat").asDouble(), place.path("lng").asDouble()) * 1000 <= radiusM) {
                found.add(place);
            }
        }
        // Results always come nearest first and all in one page here; the public service ranks by
        // prominence unless rankby=distance is asked for, and splits long result lists into pages.
        found.sort(Comparator.comparingDouble(p -> distanceKm(lat, lng, p.path("lat").asDouble(), p.path("lng").asDouble())));
        ObjectNode answer = MAPPER.createObjectNode().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        ArrayNode results = answer.putArray("results");
        for (JsonNode place : found) {
            // Each result carries only name, types and geometry.location, a small part of the
            // fields the public service returns for a place.
            ObjectNode r = results.addObject().put("name", place.path("name").asText());
            r.set("types", place.path("types"));
            r.putObject("geometry").putObject("location").put("lat", place.path("lat").asDouble()).put("lng", place.path("lng").asDouble());
        }
        return answer;
    }
}
