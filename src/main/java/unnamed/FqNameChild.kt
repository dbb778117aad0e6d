package unnamed

fun FqName.getChild(name: String): FqName = child(Name.identifier(name))

fun FqNameUnsafe.getSafeChild(name: String): FqName = child(Name.identifier(name)).toSafe()
