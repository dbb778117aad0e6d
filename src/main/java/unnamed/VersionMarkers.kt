/*
 * Declares fifteen empty top-level functions whose only content is a SinceKotlin marker; calling
 * them does nothing, and the compiler rejects calls when the configured API version is below 1.1,
 * or below 1.3 for placeholder01 and placeholder13.
 */
package unnamed

// Empty functions that only carry @SinceKotlin version markers.

@SinceKotlin("1.3") fun placeholder01() {}

@SinceKotlin("1.1") fun placeholder02() {}

@SinceKotlin("1.1") fun placeholder03() {}

@SinceKotlin("1.1") fun placeholder04() {}

@SinceKotlin("1.1") fun placeholder05() {}

@SinceKotlin("1.1") fun placeholder06() {}

@SinceKotlin("1.1") fun placeholder07() {}

@SinceKotlin("1.1") fun placeholder08() {}

@SinceKotlin("1.1") fun placeholder09() {}

@SinceKotlin("1.1") fun placeholder10() {}

@SinceKotlin("1.1") fun placeholder11() {}

@SinceKotlin("1.1") fun placeholder12() {}

@SinceKotlin("1.3") fun placeholder13() {}

@SinceKotlin("1.1") fun placeholder14() {}

@SinceKotlin("1.1") fun placeholder15() {}
