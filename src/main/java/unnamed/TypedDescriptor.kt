package unnamed

/** A declaration that has supertypes. */
interface TypedDescriptor {
    val supertypes: Collection<TypedDescriptor>
}
