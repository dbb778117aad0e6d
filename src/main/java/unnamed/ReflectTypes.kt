/*
 * No new types arise here: each typealias is a second name the compiler replaces by its target, so
 * code written against an alias takes and returns the target's own values, and two aliases of one
 * target are one type. All targets sit under kotlin.reflect.jvm.internal.impl except the bare
 * KotlinClassFinder.
 */
package unnamed

/*
 * The kotlin-reflect descriptor and type classes that the type-system helpers of this package
 * use, under the names those helpers give them.
 */

typealias KotlinType = kotlin.reflect.jvm.internal.impl.types.KotlinType
typealias TypeProjection = kotlin.reflect.jvm.internal.impl.types.TypeProjection
typealias TypeSubstitution = kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
typealias KotlinTypeRefiner = kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
typealias TypeParameterDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
typealias TypeConstructor = kotlin.reflect.jvm.internal.impl.types.TypeConstructor
typealias ContextInfo = kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
typealias CallableMember = kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
typealias VariableMember = kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor
typealias PropertyDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
typealias PropertyAccessor = kotlin.reflect.jvm.internal.impl.descriptors.PropertyAccessorDescriptor
typealias RenderOptions = kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions
typealias ClassifierDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
/**
 * ClassDescriptor2 is the class descriptor; the plain name ClassDescriptor further down points at
 * the binary-class type instead, so the two do not mix.
 */
typealias ClassDescriptor2 = kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
typealias BaseConfig2 = kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
typealias LookupLocation = kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
typealias DescriptorKindFilter = kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
typealias ClassifierScopeBase = kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScopeImpl
typealias ClassId = kotlin.reflect.jvm.internal.impl.name.ClassId
typealias JavaClass = kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
/**
 * JavaClass, AdSourceConfig and ClassRequest share one target, so a value typed by any of them
 * passes where the others are expected.
 */
typealias AdSourceConfig = kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
typealias ClassDescriptor = kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
/**
 * KotlinClassFinder has no import, so it resolves in package unnamed itself.
 */
typealias ClassDescriptorCache = KotlinClassFinder
typealias ClassRequest = kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
