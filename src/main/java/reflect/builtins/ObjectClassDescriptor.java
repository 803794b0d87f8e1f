/*
 * Builds, once during class initialization, the mutable class descriptor published as ANY: an
 * abstract class named by the short name of BuiltInNames.ANY_NAME, in a root-package fragment of
 * the error module, with default visibility and one type parameter T. Each null check reports a
 * numbered code through MutableClassDescriptor.reportNull and then throws NullPointerException,
 * and any throw here fails initialization of the class.
 */
package reflect.builtins;

import descriptors.MemberDescriptor;
import descriptors.Modality;
import descriptors.Visibilities;
import descriptors.Visibility;

import errors.ErrorModule;
import errors.ErrorModules;

import fragments.PackageFragment;

import impl.MemberDescriptorImpl;
import impl.MutableClassDescriptor;
import impl.TypeParameterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.v_2;

import names.QualifiedName;
import names.SimpleName;

import storage.SharedStorageManager;
import storage.StorageManager;

import types.ClassTypeConstructor;
import types.Variance;

public abstract class ObjectClassDescriptor {
    public static final MutableClassDescriptor ANY;

    static {
        ErrorModules errorModules = ErrorModules.INSTANCE;
        ErrorModule errorModule = ErrorModules.MODULE;
        QualifiedName rootPackage = BuiltInNames.ROOT_PACKAGE;
        PackageFragment fragment = new PackageFragment(errorModule, rootPackage, 1);
        SimpleName anyName = BuiltInNames.ANY_NAME.shortName();
        SharedStorageManager storageManager = StorageManager.SHARED;
        MutableClassDescriptor descriptor = new MutableClassDescriptor(fragment, anyName, storageManager);
        descriptor.modality = Modality.ABSTRACT;
        Visibility visibility = Visibilities.DEFAULT;

        if (visibility == null) {
             MutableClassDescriptor.reportNull(9);
             throw null;
        }

        descriptor.visibility = visibility;
        // Declares T with IN variance at index 0, owned by this descriptor and using the same
        // shared storage manager.
        List classes = v_2.c(TypeParameterImpl.create(descriptor, Variance.IN_VARIANCE, SimpleName.identifier("T"), 0, storageManager));
        if (classes == null) {
             MutableClassDescriptor.reportNull(14);
             throw null;
        }

        // Type parameters may be set only once; the type constructor is built from them, so it
        // must be created after the copy below.
        if (descriptor.typeParameters == null) {

            descriptor.typeParameters = new ArrayList(classes);

            ClassTypeConstructor typeConstructor = new ClassTypeConstructor(descriptor, descriptor.typeParameters, descriptor.supertypes, descriptor.storage);

            descriptor.typeConstructor = typeConstructor;

            Set emptySet = Collections.EMPTY_SET;
            if (emptySet == null) {

                MutableClassDescriptor.reportNull(13);
                throw null;
            }


            Iterator iterator = emptySet.iterator();
            while (iterator.hasNext()) {
                ((MemberDescriptorImpl) (MemberDescriptor) iterator.next()).returnType = descriptor.getDefaultType();
            }

            // ANY is assigned only on this path; the other path throws and leaves the class
            // uninitialized.
            ANY = descriptor;


        } else {
            StringBuilder m = new StringBuilder();
            m.append("Type parameters are already set for ");

            m.append(descriptor.getName());
            throw new IllegalStateException(m.toString());

        }
    }
}
