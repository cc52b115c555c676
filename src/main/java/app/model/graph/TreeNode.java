/*
 * Holds a named tree level with a depth, a JSON object and a list of Item entries. Each Item
 * carries numeric ordering and size values, text fields, string attributes, and four keyed maps to
 * other Items: parents, siblings, children and links. The classes only store and return these
 * values. No method computes layout, checks input or keeps the maps consistent with each other, so
 * an Item added as a child is not recorded as a parent on the other side. Getters hand back the
 * stored list and maps themselves, so changes made through them show up in the node.
 */
package app.model.graph;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TreeNode {
    public int depth;
    public String name;
    /**
     * setItems stores the list object it receives, so the caller and this node share one list.
     */
    public List<Item> items;
    public JSONObject json;

    public void setItems(List<Item> list) {
        this.items = list;
    }

    public List<Item> getItems() {
        return items;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setIndex(int i) {
    }

    public String getName() {
        return this.name;
    }

    public int getDepth() {
        return this.depth;
    }

    /**
     * One entry of the tree, filed in other Items' maps under a string chosen by the caller. The
     * key passed to addChild or addLink need not match this Item's own key field.
     */
    public static class Item {
        public int level;
        public int order;
        /**
         * The four relation maps start null and are filled only through their setters.
         * ConcurrentHashMap lets several threads read and update entries, but it rejects null keys
         * and null values with NullPointerException.
         */
        public ConcurrentHashMap<String, Item> parents;
        public ConcurrentHashMap<String, Item> siblings;
        public int width;
        public int rank;
        public int index;
        public String path;
        public String label;
        public String source;
        public ConcurrentHashMap<String, Item> children;
        public ConcurrentHashMap<String, Item> links;
        public int count;
        public String key;
        /**
         * attributes is a plain HashMap, unlike the relation maps, and it also stays null until
         * setAttributes is called.
         */
        public HashMap<String, String> attributes;
        public int size;
        public int priority;
        public String hash;
        public String summary;
        public int position;

        public void setParents(ConcurrentHashMap<String, Item> concurrentHashMap) {
            this.parents = concurrentHashMap;
        }

        public ConcurrentHashMap<String, Item> getParents() {
            return this.parents;
        }

        public String getPath() {
            return this.path;
        }

        public void setPath(String str) {
            this.path = str;
        }

        public void setChildren(ConcurrentHashMap<String, Item> concurrentHashMap) {
            this.children = concurrentHashMap;
        }

        public ConcurrentHashMap<String, Item> getChildren() {
            return this.children;
        }

        public int getWidth() {
            return this.width;
        }

        public String getSummary() {
            return this.summary;
        }

        public void setSummary(String str) {
            this.summary = str;
        }

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String str) {
            this.label = str;
        }

        public void setLinks(ConcurrentHashMap<String, Item> concurrentHashMap) {
            this.links = concurrentHashMap;
        }

        public void setWidth(int i) {
            this.width = i;
        }

        public void setSiblings(ConcurrentHashMap<String, Item> concurrentHashMap) {
            this.siblings = concurrentHashMap;
        }

        public int getSize() {
            return this.size;
        }

        public int getPriority() {
            return this.priority;
        }

        public ConcurrentHashMap<String, Item> getLinks() {
            return this.links;
        }

        public String getHash() {
            return this.hash;
        }

        public void setHash(String str) {
            this.hash = str;
        }

        public void setPriority(int i) {
            this.priority = i;
        }

        public String getKey() {
            return this.key;
        }

        public HashMap<String, String> getAttributes() {
            return this.attributes;
        }

        public void setAttributes(HashMap<String, String> hashMap) {
            this.attributes = hashMap;
        }

        public void setKey(String str) {
            this.key = str;
        }

        /**
         * Call setLinks first: while links is still null, put throws NullPointerException. A
         * second Item under the same key replaces the first, so only the last one is kept.
         */
        public void addLink(String str, Item item) {
            this.links.put(str, item);
        }

        public void setCount(int i) {
            this.count = i;
        }

        public void setSize(int i) {
            this.size = i;
        }

        /**
         * Does nothing when children was never set. A key that is absent is ignored by remove, but
         * a null key throws NullPointerException from ConcurrentHashMap.
         */
        public void removeChild(String str) {
            ConcurrentHashMap<String, Item> concurrentHashMap = this.children;
            if (concurrentHashMap != null) {
                concurrentHashMap.remove(str);
            }
        }

        public ConcurrentHashMap<String, Item> getSiblings() {
            return this.siblings;
        }

        public void touch(String str) {
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int i) {
            this.index = i;
        }

        public String getSource() {
            return this.source;
        }

        public int getCount() {
            return this.count;
        }

        public void setOrder(int i) {
            this.order = i;
        }

        public int getOrder() {
            return this.order;
        }

        public void setSource(String str) {
            this.source = str;
        }

        public void setLevel(int i) {
            this.level = i;
        }

        public int getLevel() {
            return this.level;
        }

        /**
         * Call setChildren first: with children still null, this put throws NullPointerException.
         * Adding twice under one key keeps only the later Item.
         */
        public void addChild(String str, Item item) {
            this.children.put(str, item);
        }

        public void setRank(int i) {
            this.rank = i;
        }

        public void syncList(CopyOnWriteArrayList<Item> copyOnWriteArrayList) {
        }

        public void setPosition(int i) {
            this.position = i;
        }

        public int getRank() {
            return this.rank;
        }

        public int getPosition() {
            return this.position;
        }

        /**
         * Follows the same rules as removeChild, applied to the links map.
         */
        public void removeLink(String str) {
            ConcurrentHashMap<String, Item> concurrentHashMap = this.links;
            if (concurrentHashMap != null) {
                concurrentHashMap.remove(str);
            }
        }
    }
}
