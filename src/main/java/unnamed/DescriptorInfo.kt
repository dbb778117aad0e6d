package unnamed

/** The declaration whose visibility is checked. */
interface DescriptorInfo
