package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * @see AnnotatedElement
 */
public interface NamedEntry extends AnnotatedElement
{
	/**
	 * @return DescriptorNode of this element
	 */
	@NotNull
	Name getName();
}
