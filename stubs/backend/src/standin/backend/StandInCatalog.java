/*
 * Part of the stand-in for the app's backend server (see BackendStandIn): the stand-in's own
 * reference data, as a server keeps it in its database — brands, categories with their keywords and
 * loop topics, persona traits, voice training phrases and the library avatars and voices.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Keeps fixed, in-memory reference lists of categories, brands, library avatars and voices,
 * persona traits and training phrases, with lookups that scan a list and return the first match or
 * null when nothing matches. A category matches its exact id or its title in any letter case.
 * Category JSON numbers each topic from one after the category id, so "cat-food" gives
 * "cat-food-t1" up to "cat-food-t3".
 */
final class StandInCatalog {
    record Category(String id, String title, List<String> keywords, List<String> topics) {
        /** A CategoryModel: entity_id, title, keywords and (unless left out) topics [{topic_id, topic}]. */
        JsonObject json(boolean withTopics) {
            JsonObject o = new JsonObject();
            o.addProperty("entity_id", id);
            o.addProperty("title", title);
            JsonArray kws = new JsonArray();
            keywords.forEach(kws::add);
            o.add("keywords", kws);
            if (withTopics) {
                JsonArray ts = new JsonArray();
                for (int i = 0; i < topics.size(); i++) ts.add(topic(id + "-t" + (i + 1), topics.get(i)));
                o.add("topics", ts);
            }
            return o;
        }
    }

    record Brand(int id, String name, int rgb, List<String> categoryIds) {}

    /** A library avatar (detail = headline) or library voice (detail = tag, freq = its tone). */
    record LibraryItem(String id, String name, String detail, int rgb, double freq) {}

    static final List<Category> CATEGORIES = List.of(
            new Category("cat-food", "Food & Drink", List.of("Street food", "Home cooking", "Coffee", "Baking",
                    "Vegan recipes", "Wine pairing"), List.of("Recipe swaps", "Best local cafés", "Weekend baking")),
            new Category("cat-fitness", "Fitness", List.of("Running", "Strength training", "Yoga", "Nutrition",
                    "Recovery", "Cycling"), List.of("Morning runs", "Gym routines", "Healthy meals")),
            new Category("cat-travel", "Travel", List.of("Road trips", "Hidden gems", "Budget travel", "Hiking",
                    "City breaks", "Packing tips"), List.of("Trip planning", "Travel photos", "Local guides")),
            new Category("cat-tech", "Technology", List.of("Gadgets", "Smartphones", "AI tools", "Coding", "Gaming",
                    "Smart home"), List.of("New releases", "Setup tours", "Tips and tricks")),
            new Category("cat-music", "Music", List.of("Live gigs", "Playlists", "Guitar", "Vinyl", "Songwriting",
                    "Festivals"), List.of("New music Friday", "Concert meetups", "Jam sessions")));

    static final List<Brand> BRANDS = List.of(
            new Brand(1, "Northwind Coffee", 0x8D5524, List.of("cat-food", "cat-travel")),
            new Brand(2, "Peak Gear", 0x2E7D32, List.of("cat-fitness", "cat-travel")),
            new Brand(3, "Pixel Labs", 0x1565C0, List.of("cat-tech", "cat-music")));

    static final List<LibraryItem> AVATARS = List.of(
            new LibraryItem("lib-avatar-1", "Maya", "Travel storyteller", 0xE57373, 0),
            new LibraryItem("lib-avatar-2", "Leo", "Fitness coach", 0x64B5F6, 0),
            new LibraryItem("lib-avatar-3", "Ada", "Tech explainer", 0x81C784, 0));

    static final List<LibraryItem> VOICES = List.of(
            new LibraryItem("lib-voice-1", "Aria", "Female · Warm", 0, 262),
            new LibraryItem("lib-voice-2", "Jonas", "Male · Deep", 0, 147),
            new LibraryItem("lib-voice-3", "Kai", "Neutral · Bright", 0, 392));

    static final List<String> TRAITS = List.of(
            "Calm", "Witty", "Friendly", "Curious", "Bold", "Thoughtful", "Energetic", "Patient");

    static final List<String> PHRASES = List.of(
            "The quick brown fox jumps over the lazy dog.",
            "Every morning I take a short walk before breakfast.",
            "Could you tell me the way to the nearest station?",
            "We planted tomatoes, basil and peppers this spring.",
            "Thank you all for joining today, let's get started.",
            "Bright colours and clear sounds make a video stand out.");

    static JsonObject topic(String id, String topic) {
        JsonObject t = new JsonObject();
        t.addProperty("topic_id", id);
        t.addProperty("topic", topic);
        return t;
    }

    static Category category(String idOrTitle) {
        return CATEGORIES.stream().filter(c -> c.id.equals(idOrTitle) || c.title.equalsIgnoreCase(idOrTitle))
                .findFirst().orElse(null);
    }

    static Brand brand(int id) {
        return BRANDS.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    static LibraryItem find(List<LibraryItem> items, String id) {
        return items.stream().filter(i -> i.id.equals(id)).findFirst().orElse(null);
    }

    private StandInCatalog() {
    }
}
