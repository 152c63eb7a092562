/*
 * Loads the application's image icons from fixed classpath resources under
 * /br/alrorio/spider/acq/img and, for all but the splash image, passes each through
 * SupportFunctions.resizeImage with a per-icon size argument. The class holds no state: every call
 * builds a new ImageIcon from getClass().getResource, so repeated calls reload and resize the
 * image rather than reuse an earlier one. Several methods share one image file and differ only in
 * the size they request, such as the email, upload, zip and pdf variants. A missing resource makes
 * getResource return null, and building the ImageIcon from that null URL fails at the call.
 */
package br.alrorio.spider.acq.util.misc;

import javax.swing.ImageIcon;

public class IconsCollection
{
	/**
	 * retrieve icon besides the tree menu selection elements
	 */

	public ImageIcon splashScreen()
	{
		// The leading slash makes the path absolute from the classpath root rather than relative
		// to this package. This is the only icon returned exactly as loaded, with no resizeImage
		// call.
		ImageIcon resultIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/splash.PNG"));

		return resultIcon;
	}

	public ImageIcon saveIcon()
	{
		ImageIcon resultIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/save.png"));
		// The loaded icon is replaced by the resized one. Size 18 is also used by clearIcon,
		// keyIcon, textIcon, backIcon, emailIcon and uploadBigIcon.
		resultIcon = SupportFunctions.resizeImage(resultIcon, 18);

		return resultIcon;
	}

	public ImageIcon updateIcon()
	{
		ImageIcon resultIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/update.png"));
		// Asks for 19, one more than the neighbouring save and clear icons.
		resultIcon = SupportFunctions.resizeImage(resultIcon, 19);

		return resultIcon;
	}
	
	public ImageIcon garbageCanIcon()
	{
		// The only image here read from a jpeg file. Its size argument of 11 is the smallest
		// requested in this class.
		ImageIcon resultIcon = new ImageIcon(getClass().getResource(
				"/br/alrorio/spider/acq/img/garbagecan.jpeg"));
		resultIcon = SupportFunctions.resizeImage(resultIcon, 11);

		return resultIcon;
	}

	public ImageIcon clearIcon()
	{
		ImageIcon resultIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/clear.png"));
		resultIcon = SupportFunctions.resizeImage(resultIcon, 18);

		return resultIcon;
	}

	public ImageIcon keyIcon()
	{
		ImageIcon resultIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/key.png"));
		resultIcon = SupportFunctions.resizeImage(resultIcon, 18);

		return resultIcon;
	}

	public ImageIcon onIcon()
	{
		// onIcon and offIcon both request 16, so a component that swaps one for the other gets
		// icons asked for at the same size.
		return SupportFunctions.resizeImage(
			new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/on.png")),
			16);
	}

	public ImageIcon offIcon()
	{
		return SupportFunctions.resizeImage(
			new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/off.png")),
			16);
	}

	public ImageIcon homeIcon()
	{
		return SupportFunctions.resizeImage(
			new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/home.png")),
			16);
	}

	public ImageIcon helpIcon()
	{
		return SupportFunctions.resizeImage(
			new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/help.png")),
			16);
	}

	public ImageIcon spiderCl()
	{
		// spiderCl requests 20 while spiderMp and redmine request 22.
		return SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/spider_cl_small.png")), 20);
	}

	public ImageIcon spiderMp()
	{
		return SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/spider_mplan_small.png")), 22);
	}

	public ImageIcon osrmt()
	{
		return SupportFunctions.resizeImage(
			new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/osrmt.png")),
			16);
	}

	public ImageIcon redmine()
	{
		return SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/redmine_small.png")), 22);
	}

	public ImageIcon logIcon()
	{
		return SupportFunctions.resizeImage(
			new ImageIcon(getClass().getResource("/br/alrorio/spider/acq/img/log.png")),
			16);
	}

	/**
	 * retrieve icons to be shown in elicitation form
	 */
	public ImageIcon sysAdminIcon()
	{
		// Every icon from here through userIcon requests the same size, 22.
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/admin.png")), 22));
	}

	public ImageIcon orgUnitIcon()
	{
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/organogram.png")), 22));
	}

	public ImageIcon projectIcon()
	{
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/project.png")), 22));
	}

	public ImageIcon userProjectIcon()
	{
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/user_project.png")), 22));
	}

	public ImageIcon supplierIcon()
	{
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/supplier.png")), 22));
	}

	public ImageIcon profileIcon()
	{
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/profile.png")), 22));
	}

	public ImageIcon userIcon()
	{
		return (SupportFunctions.resizeImage(new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/user.png")), 22));
	}

	/**
	 * retrieve icons to be shown into acquisition functionality icons
	 */
	public ImageIcon packageIcon()
	{
		// The package, iteration and task icons each come as a plain file and an "-ok" file, and
		// all six request 22.
		ImageIcon pkgIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/package.png"));

		return SupportFunctions.resizeImage(pkgIcon, 22);
	}

	public ImageIcon packageOkIcon()
	{
		ImageIcon pkgOkIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/package-ok.png"));

		return SupportFunctions.resizeImage(pkgOkIcon, 22);
	}

	public ImageIcon iterationIcon()
	{
		ImageIcon iterIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/iteration.png"));

		return SupportFunctions.resizeImage(iterIcon, 22);
	}

	public ImageIcon iterationOkIcon()
	{
		ImageIcon iterOkIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/iteration-ok.png"));

		return SupportFunctions.resizeImage(iterOkIcon, 22);
	}

	public ImageIcon taskIcon()
	{
		ImageIcon taskIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/task.png"));

		return SupportFunctions.resizeImage(taskIcon, 22);
	}

	public ImageIcon taskOkIcon()
	{
		ImageIcon taskOkIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/task-ok.png"));

		return SupportFunctions.resizeImage(taskOkIcon, 22);
	}

	public ImageIcon pdfIcon()
	{
		// pdfIcon and pdfSmallIcon read the same pdf_s.png and differ only in the size argument,
		// 16 against 13.
		ImageIcon pdfIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/pdf_s.png"));

		return SupportFunctions.resizeImage(pdfIcon, 16);
	}

	public ImageIcon pdfSmallIcon()
	{
		ImageIcon pdfIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/pdf_s.png"));

		return SupportFunctions.resizeImage(pdfIcon, 13);
	}
	public ImageIcon pdfLargeIcon()
	{
		// The large variant reads a separate file, pdf_l.png, and requests 70.
		ImageIcon pdfIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/pdf_l.png"));
		
		return SupportFunctions.resizeImage(pdfIcon, 70);
	}
	
	public ImageIcon zipLargeIcon()
	{
		// Reads zip.png, the same file as zipIcon, but requests 70 where zipIcon requests 40.
		ImageIcon pdfIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/zip.png"));
		
		return SupportFunctions.resizeImage(pdfIcon, 70);
	}
	
	public ImageIcon zipIcon()
	{
		ImageIcon zipIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/zip.png"));
		
		return SupportFunctions.resizeImage(zipIcon, 40);
	}
	
	public ImageIcon checkIcon()
	{
		ImageIcon checkIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/checklist.png"));

		return SupportFunctions.resizeImage(checkIcon, 17);
	}

	public ImageIcon textIcon()
	{
		ImageIcon textIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/text.png"));

		return SupportFunctions.resizeImage(textIcon, 18);
	}

	public ImageIcon plusIcon()
	{
		ImageIcon plusIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/plus.png"));
		plusIcon = SupportFunctions.resizeImage(plusIcon, 17);

		return plusIcon;
	}

	public ImageIcon backIcon()
	{
		ImageIcon backIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/back.png"));
		backIcon = SupportFunctions.resizeImage(backIcon, 18);

		return backIcon;
	}

	public ImageIcon notOkIcon()
	{
		// Reads x.png and requests 15, while okIcon reads ok.png and requests 17.
		ImageIcon okIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/x.png"));
		okIcon = SupportFunctions.resizeImage(okIcon, 15);

		return okIcon;
	}

	public ImageIcon okIcon()
	{
		ImageIcon okIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/ok.png"));
		okIcon = SupportFunctions.resizeImage(okIcon, 17);

		return okIcon;
	}

	public ImageIcon uploadIcon()
	{
		// upload.png is read by three methods: this one at 15, uploadVeryBigIcon at 70 and
		// uploadBigIcon at 18.
		ImageIcon uploadIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/upload.png"));
		
		return SupportFunctions.resizeImage(uploadIcon, 15);
	}
	public ImageIcon uploadVeryBigIcon()
	{
		ImageIcon uploadIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/upload.png"));
		
		return SupportFunctions.resizeImage(uploadIcon, 70);
	}
	
	public ImageIcon emailIcon()
	{
		// email.png is read by three methods, at 18 here, 16 in emailIconSmall and 70 in
		// emailIconBig.
		ImageIcon emailIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/email.png"));
		
		return SupportFunctions.resizeImage(emailIcon, 18);
	}
	
	public ImageIcon emailIconSmall()
	{
		ImageIcon emailIcon = new ImageIcon(getClass().getResource(
			"/br/alrorio/spider/acq/img/email.png"));
		
		return SupportFunctions.resizeImage(emailIcon, 16);
	}
	
	public ImageIcon emailIconBig()
	{
		ImageIcon emailIcon = new ImageIcon(getClass().getResource(
		"/br/alrorio/spider/acq/img/email.png"));
		
		return SupportFunctions.resizeImage(emailIcon, 70);
	}
	
	public ImageIcon uploadBigIcon()
	{
		ImageIcon uploadIcon = new ImageIcon(getClass().getResource(
		"/br/alrorio/spider/acq/img/upload.png"));
		
		// Requests 18, which is between uploadIcon's 15 and uploadVeryBigIcon's 70.
		return SupportFunctions.resizeImage(uploadIcon, 18);
	}
}
