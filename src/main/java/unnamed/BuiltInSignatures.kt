/*
 * Builds fixed lookup tables once, when the object is first used. A table maps member names on the
 * enum, collection, map and char sequence types to descriptor names. A second pass derives a
 * reverse index from each mapped name to the distinct short names of the members that map to it. A
 * last pass builds the set of all those short names. The getters return these precomputed
 * collections, and getRelatedSpecialNames does the reverse lookup.
 */
package unnamed


object BuiltInSignatures {
    /**
     * Maps a member on a built-in type to the name it is exposed under, for example the map's keys
     * member to keySet.
     */
    private val builtinSignatures: Map<AnnotationType, DescriptorNode>
    /**
     * Reverse index from a mapped name to the distinct short names of the keys that map to it;
     * both size members end up under one size key.
     */
    private val builtinFqNames: Map<DescriptorNode, List<DescriptorNode>>
    /**
     * Same set as the keys of builtinSignatures, and this is what getBuiltinFqNames returns.
     */
    private val specialShortNameSet: Set<AnnotationType>
    /**
     * Short names of those keys; toSet collapses repeats, so the two size members give one entry.
     */
    private val specialShortNames: Set<DescriptorNode>


    init {
        val ys = KotlinBuiltIns.TypeNames.enumType
        val xs = KotlinBuiltIns.TypeNames.mapType
        this.builtinSignatures = mapOf(
            Pair(getSafeChild(ys, "name"), DescriptorNode.of("name")),
            Pair(getSafeChild(ys, "ordinal"), DescriptorNode.of("ordinal")),
            Pair(getChild(KotlinBuiltIns.TypeNames.collectionType, "size"), DescriptorNode.of("size")),
            Pair(getChild(xs, "size"), DescriptorNode.of("size")),
            Pair(
                getSafeChild(KotlinBuiltIns.TypeNames.charSequenceType, "length"),
                DescriptorNode.of("length")
            ),
            Pair(getChild(xs, "keys"), DescriptorNode.of("keySet")),
            Pair(getChild(xs, "values"), DescriptorNode.of("values")),
            Pair(getChild(xs, "entries"), DescriptorNode.of("entrySet"))
        )


        // First pass turns each entry into a pair of the key's short name and the mapped name, in
        // the map's iteration order.
        val entries = builtinSignatures.entries
        val arrayList = ArrayList<Pair<DescriptorNode, DescriptorNode>>(
            CollectionFactory.sizeOrDefault(
                entries,
                10
            )
        )
        val iterator: Iterator<*> = entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next() as Map.Entry<AnnotationType, DescriptorNode>
            arrayList.add(Pair(key.shortName(), value))
        }
        // Second pass groups short names by mapped name, and the LinkedHashMap keeps the order in
        // which mapped names are first seen.
        val linkedHashMap = LinkedHashMap<DescriptorNode, MutableList<DescriptorNode>>() as MutableMap<DescriptorNode, MutableList<DescriptorNode>>
        val iterator2: Iterator<Pair<DescriptorNode, DescriptorNode>> = arrayList.iterator()
        while (iterator2.hasNext()) {
            val pair = iterator2.next()
            val key = pair.second
            // The first time a mapped name appears, it gets a new empty list; later pairs with
            // that name append to the same list.
            val list = linkedHashMap.getOrPut(key, {
                run {
                    val answer: MutableList<DescriptorNode> = ArrayList()
                    linkedHashMap.put(key, answer)
                    answer
                } as MutableList<DescriptorNode>
            })
            list.add(pair.first)
        }
        // Third pass copies into a map presized for the number of groups and drops repeated short
        // names, so size holds a single size rather than two.
        val map = MapCapacity.capacityFor(linkedHashMap.size)
        val linkedHashMap2: MutableMap<DescriptorNode, List<DescriptorNode>> = LinkedHashMap<Any?, Any?>(map) as MutableMap<DescriptorNode, List<DescriptorNode>>
        val entries2: Iterator<*> = linkedHashMap.entries.iterator()
        while (entries2.hasNext()) {
            val (key2, value2) = entries2.next() as Map.Entry<DescriptorNode, MutableList<DescriptorNode>>
            linkedHashMap2[key2] = value2.distinct()
        }
        this.builtinFqNames = linkedHashMap2

        this.specialShortNameSet = builtinSignatures.keys
        val arrayList2 = ArrayList<DescriptorNode>(CollectionFactory.sizeOrDefault(specialShortNameSet, 10))
        val iterator3 = specialShortNameSet.iterator()
        while (iterator3.hasNext()) {
            arrayList2.add(iterator3.next().shortName())
        }
        this.specialShortNames = arrayList2.toSet()
    }

    fun getBuiltinSignatures(): Map<AnnotationType, DescriptorNode> {
        return builtinSignatures
    }

    fun getBuiltinFqNames(): Set<AnnotationType> {
        return specialShortNameSet
    }

    fun getSpecialShortNames(): Set<DescriptorNode> {
        return specialShortNames
    }

    /**
     * The key is the mapped name, not the member's short name: size returns the short names
     * grouped under it, and an unknown name gives an empty list instead of null.
     */
    fun getRelatedSpecialNames(name: DescriptorNode): List<DescriptorNode> {
        return builtinFqNames[name] ?: emptyList()
    }
}
